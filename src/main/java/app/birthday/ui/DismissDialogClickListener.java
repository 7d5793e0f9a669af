/*
 * Click handler that closes ImageEditActivity's progressDialog.
 */
package app.birthday.ui;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final ImageEditActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dismiss is skipped while the activity is finishing.
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    public DismissDialogClickListener(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }
}
