/*
 * When a rewarded ad reports that the user earned the reward, logs the reward amount and sets
 * adShown on the given BirthdayActivity.
 */
package app.birthday.ui;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final BirthdayActivity activity;

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // getAmount is the reward quantity the ad reports.
        Log.d("BirthdayActivity", "The user earned the reward.:" + rewardItem.getAmount());
        // Only this flag changes here. The reward item itself is not stored.
        this.activity.adShown = true;
    }

    public RewardEarnedListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }
}
