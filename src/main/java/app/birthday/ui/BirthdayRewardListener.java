/*
 * Shows the activity's unlock rewarded ad when it is loaded, passing a RewardEarnedListener that
 * holds the same activity.
 */
package app.birthday.ui;

import android.util.Log;
import android.view.View;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class BirthdayRewardListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayRewardListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // adShowCount is set to 2 before the ready check, so it changes even when no ad is shown.
        AdMediaHelper.adShowCount = 2;
        if (this.activity.unlockRewardedAd != null) {
            this.activity.unlockRewardedAd.show(this.activity, new RewardEarnedListener(this.activity));
            // The unlock dialog closes only when the ad was shown. Otherwise it stays open and the
            // click is just logged.
            this.activity.unlockDialog.dismiss();
            return;
        }
        Log.d("BirthdayActivity", "The rewarded ad wasn't ready yet.");
    }
}
