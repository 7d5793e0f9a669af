/*
 * Closes the given dialog if the TitleActivity is still running, then opens BirthdayActivity and
 * finishes the TitleActivity.
 */
package app.birthday.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class TitleStartBirthdayListener implements View.OnClickListener {
    public final TitleActivity activity;
    public final Dialog dialog;

    public TitleStartBirthdayListener(TitleActivity titleActivity, Dialog dialog) {
        this.activity = titleActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss is skipped while finishing, but BirthdayActivity is still started and finish
        // is still called.
        if (!this.activity.isFinishing()) {
            this.dialog.dismiss();
        }
        this.activity.startActivity(new Intent(this.activity, BirthdayActivity.class));
        this.activity.finish();
    }
}
