/*
 * Dialog click handler bound to one PreviewActivity. It ignores which button fired and asks the
 * activity to delete the image URI it currently holds.
 */
package common;

import android.content.DialogInterface;

import ph.talrolor.birthdayvideomaker.frames.PreviewActivity;

/**
 * DELETE button of PreviewActivity's "delete this image?" dialog: deletes the shown image.
 */
public final class DeleteImageListener implements DialogInterface.OnClickListener {
    public final PreviewActivity activity;

    public DeleteImageListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.deleteImage(activity.imageUri);
    }
}
