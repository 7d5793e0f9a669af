/*
 * Turns off the watermark on BirthdayActivity once a rewarded ad grants its reward: the flag is
 * cleared and the watermark logo view is hidden.
 */
package app.birthday.ui;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class RewardedUnlockListener implements OnUserEarnedRewardListener {
    public final BirthdayActivity activity;

    public RewardedUnlockListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        BirthdayActivity birthdayActivity = this.activity;
        // VideoRenderTask.renderVideo reads this flag, so clearing it before export makes it pick
        // the no-watermark image and the commands without a GIF input.
        birthdayActivity.watermarkEnabled = false;
        // 8 is View.GONE, so the logo also takes no layout space.
        birthdayActivity.watermarkLogo.setVisibility(8);
        Log.d("BirthdayActivity", "The rewarded true R");
    }
}
