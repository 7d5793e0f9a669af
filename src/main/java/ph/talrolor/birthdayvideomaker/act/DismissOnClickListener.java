/*
 * Dismisses the dialog whose button was clicked; the low-storage dialog uses it for Cancel on API
 * 21 and below.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
