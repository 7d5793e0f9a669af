/*
 * Closes the dialog on click, just like DismissClickListener; nothing here records the choice to
 * update later.
 */
package update.dialog;

import android.app.AlertDialog;
import android.view.View;

public final class LaterClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public LaterClickListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
