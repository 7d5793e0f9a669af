/*
 * The Cancel action of BirthdayActivity's input dialog. It dismisses the dialog through the
 * activity's inputDialog field, then asks the input method service to toggle the soft keyboard.
 */
package app.birthday.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class InputDialogCancelListener implements View.OnClickListener {
    public final BirthdayActivity activity;

    public InputDialogCancelListener(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Closes the name dialog and toggles the keyboard state that opened with it.
        this.activity.inputDialog.dismiss();
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then only the dismiss happens. Toggling flips the
        // current keyboard state rather than forcing it closed, so the result depends on whether
        // the keyboard was showing when Cancel was tapped.
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
