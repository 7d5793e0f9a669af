/*
 * Shows the activity's watermark rewarded ad with a RewardedUnlockListener for the same activity,
 * then closes the watermark dialog.
 */
package app.birthday.ui;

import android.util.Log;
import android.view.View;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class BirthdayRewardedAdListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayRewardedAdListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // This runs on every click, so adShowCount becomes 2 whether or not watermarkRewardedAd is
        // loaded.
        AdMediaHelper.adShowCount = 2;
        if (this.activity.watermarkRewardedAd != null) {
            this.activity.watermarkRewardedAd.show(this.activity, new RewardedUnlockListener(this.activity));
            this.activity.watermarkDialog.dismiss();
            return;
        }
        // Reached only when watermarkRewardedAd is null. The watermark dialog then stays open.
        Log.d("BirthdayActivity", "The rewarded ad wasn't ready yet.");
    }
}
