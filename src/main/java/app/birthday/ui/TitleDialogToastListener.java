/*
 * Closes the given dialog if the TitleActivity is still running, then shows a short toast asking
 * the user to customize the title.
 */
package app.birthday.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class TitleDialogToastListener implements View.OnClickListener {
    public final TitleActivity activity;
    public final Dialog dialog;

    public TitleDialogToastListener(TitleActivity titleActivity, Dialog dialog) {
        this.activity = titleActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The toast is shown even when the activity is finishing and the dialog is not dismissed.
        if (!this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
        Toast.makeText(this.activity, "Customize Your Video Title!", Toast.LENGTH_SHORT).show();
    }
}
