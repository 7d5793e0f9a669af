/*
 * Click listener that dismisses the AlertDialog given at construction; the clicked view itself
 * plays no part.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.AlertDialog;
import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
   public final AlertDialog dialog;

   public DismissDialogListener(AlertDialog alertDialog) {
      this.dialog = alertDialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
