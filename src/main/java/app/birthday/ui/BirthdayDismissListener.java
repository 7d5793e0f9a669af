/*
 * Hides the watermark dialog of the BirthdayActivity it was built with and sets that activity's
 * watermarkEnabled flag to true.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class BirthdayDismissListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayDismissListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        activity.watermarkDialog.dismiss();
        // The flag is set after the dialog is dismissed, and this happens on every click.
        activity.watermarkEnabled = true;
    }
}
