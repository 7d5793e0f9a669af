/*
 * Closes the dialog it was built with when the view it is attached to is clicked, and is used for
 * a cancel button.
 */
package ph.talrolor.birthdayvideomaker.frames;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements android.view.View.OnClickListener {

    public final Dialog dialog;

    public DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
