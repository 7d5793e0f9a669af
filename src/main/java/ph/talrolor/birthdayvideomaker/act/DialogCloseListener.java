/*
 * Dismisses the dialog it was built with when the view is clicked; BirthdayActivity uses it for
 * the exit dialog's No button.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final Dialog dialog;

    public DialogCloseListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
