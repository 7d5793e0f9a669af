/*
 * Handles a click that closes the watermark dialog and then either warns about storage or opens
 * the input dialog with the soft keyboard.
 */
package app.birthday.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class BirthdayInputClickListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public BirthdayInputClickListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.watermarkDialog.dismiss();
        // If getAvailableSpaceMb returns 100 or less, only the storage dialog is shown and the
        // input dialog stays closed.
        if (BirthdayActivity.getAvailableSpaceMb() <= 100) {
            this.activity.showInsufficientStorageDialog();
            return;
        }
        this.activity.inputDialog.show();
        // The keyboard is toggled after the input dialog is shown. A null InputMethodManager just
        // skips the toggle.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(2, 0);
        }
    }
}
