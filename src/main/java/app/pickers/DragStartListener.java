/*
 * Starts dragging its row when the thumbnail is long-pressed, using the ItemTouchHelper held by
 * the activity. The adapter's dragHelper must really be a DragActivity, because it is cast to one
 * here.
 */
package app.pickers;

import android.view.View;

import ph.talrolor.birthdayvideomaker.act.DragActivity;

public final class DragStartListener implements View.OnLongClickListener {
    public final ImageDragAdapter adapter;
    public final ImageDragAdapter.ImageViewHolder holder;

    public DragStartListener(ImageDragAdapter imageDragAdapter, ImageDragAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = imageDragAdapter;
        this.holder = imageViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ((DragActivity) this.adapter.dragHelper).touchHelper.startDrag(this.holder);
        // The long click is never consumed.
        return false;
    }
}
