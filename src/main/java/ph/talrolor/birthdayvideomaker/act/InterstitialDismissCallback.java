/*
 * Handles full-screen callbacks for the watermark rewarded ad of BirthdayActivity. On dismissal
 * the ad is released and, while watermarkEnabled is set, a new one is loaded. When the ad cannot
 * show, it reloads the ad, warns about storage or opens the input dialog with the soft keyboard.
 * Every failure case ends by closing the watermark dialog.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialDismissCallback extends FullScreenContentCallback {
   public final BirthdayActivity.WatermarkAdHost owner;

   public InterstitialDismissCallback(BirthdayActivity.WatermarkAdHost host) {
      this.owner = host;
   }

   @Override
   public final void onAdDismissedFullScreenContent() {
      BirthdayActivity current = BirthdayActivity.current;
      Log.d("BirthdayActivity", "Ad was dismissed25.");
      BirthdayActivity activity = this.owner.activity;
      activity.watermarkRewardedAd = null;
      if (activity.watermarkEnabled) {
         activity.loadWatermarkRewardedAd();
      }

   }

   @Override
   public final void onAdFailedToShowFullScreenContent(AdError error) {
      BirthdayActivity current = BirthdayActivity.current;
      Log.d("BirthdayActivity", "Ad failed to show.");
      BirthdayActivity activity = this.owner.activity;
      // Branch order matters: watermarkEnabled wins first. Otherwise a getAvailableSpaceMb() of
      // 100 or less shows the storage dialog, and anything above opens the input dialog. For
      // example, 100 goes to the storage dialog and 101 to input.
      if (activity.watermarkEnabled) {
         activity.watermarkRewardedAd = null;
         activity.loadWatermarkRewardedAd();
      } else if (BirthdayActivity.getAvailableSpaceMb() <= 100L) {
         this.owner.activity.showInsufficientStorageDialog();
      } else {
         this.owner.activity.inputDialog.show();
         InputMethodManager inputManager = (InputMethodManager)this.owner.activity.getSystemService("input_method");
         if (inputManager != null) {
            // Flag 2 is InputMethodManager.SHOW_FORCED, and 0 passes no hide flags, so the
            // keyboard is shown for the input dialog.
            inputManager.toggleSoftInput(2, 0);
         }
      }

      // Runs after whichever branch was taken.
      this.owner.activity.watermarkDialog.dismiss();
   }

   @Override
   public final void onAdShowedFullScreenContent() {
      BirthdayActivity current = BirthdayActivity.current;
      Log.d("BirthdayActivity", "Ad was shown.");
   }
}
