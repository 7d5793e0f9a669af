/*
 * Dismisses the dialog whose button was clicked; the low-storage dialog uses it for Cancel above
 * API 21.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
