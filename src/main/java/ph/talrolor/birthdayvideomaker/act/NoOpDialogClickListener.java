/*
 * Dialog button listener with an empty body, for buttons that need no action beyond the press.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
