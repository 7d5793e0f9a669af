/*
 * Closes the activity's unlock dialog on click, but only while the activity is still running.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class DialogDismissListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public DialogDismissListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is left alone if the activity is finishing or unlockDialog was never set.
        if (!this.activity.isFinishing() && this.activity.unlockDialog != null) {
            this.activity.unlockDialog.dismiss();
        }
    }
}
