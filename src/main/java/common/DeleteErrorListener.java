/*
 * Dialog click handler bound to one PreviewActivity. It ignores which button fired: every click
 * dismisses the dialog and then runs the activity's back handling.
 */
package common;

import android.content.DialogInterface;

import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;

/**
 * OK button of PreviewActivity's "Error in deleting file" dialog: closes it and leaves the screen.
 */
public final class DeleteErrorListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;

    public DeleteErrorListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.onBackPressed();
    }
}
