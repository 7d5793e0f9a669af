/*
 * Dismisses the dialog given at construction whenever the view it is attached to is clicked.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
