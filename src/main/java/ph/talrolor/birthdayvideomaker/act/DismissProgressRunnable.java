/*
 * Runnable that dismisses the progress dialog of the save task's activity, and does nothing when
 * that dialog is null.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.Dialog;

public final class DismissProgressRunnable implements Runnable {
   public final ImageEditActivity.SaveImageTask owner;

   public DismissProgressRunnable(ImageEditActivity.SaveImageTask task) {
      this.owner = task;
   }

   @Override
   public final void run() {
      Dialog dialog = this.owner.activity.progressDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}
