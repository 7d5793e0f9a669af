/*
 * Dialog click listener whose onClick does nothing, for places that need a listener but no action.
 */
package app.birthday.ui;

import android.content.DialogInterface;

public final class NoOpDialogButtonListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
