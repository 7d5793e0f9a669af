/*
 * Opens ImageEditActivity for the tapped slide. The Intent carries no extras, so the slide is
 * passed through static state. DragActivity.instance must be set, because it both launches the
 * editor and supplies the request code.
 */
package app.pickers;

import android.content.Intent;
import android.view.View;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.act.DragActivity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

public final class OpenEditorClickListener implements View.OnClickListener {
    public final ImageDragAdapter.ImageViewHolder holder;

    public OpenEditorClickListener(ImageDragAdapter.ImageViewHolder imageViewHolder) {
        this.holder = imageViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The holder's getAdapterPosition() value goes into AdMediaHelper.editedSlidePosition before
        // ImageEditActivity starts. The result returns to DragActivity under its requestCode.
        AdMediaHelper.editedSlidePosition = this.holder.getAdapterPosition();
        DragActivity dragActivity = DragActivity.instance;
        dragActivity.startActivityForResult(new Intent(dragActivity, ImageEditActivity.class), dragActivity.requestCode);
    }
}
