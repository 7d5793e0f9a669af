/*
 * Acts as the ItemTouchHelper callback. Movement flags depend on the layout manager, onMove swaps
 * the two shared lists and tells the adapter, and selection changes switch the row highlight on
 * and off. pickedImages and selectedImages are static lists, so each swap changes the app-wide
 * order at once, during the drag, not only when the row is dropped.
 */
package drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import app.ads.AdMediaHelper;
import app.pickers.ImageDragAdapter;
import dragdrop.ItemTouchViewHolder;

/**
 * Reorders DragActivity's grid of picked images: a dragged row swaps places in
 * AdMediaHelper.pickedImages and selectedImages as it passes the others, and the rows are renumbered on drop. Drags start from DragStartListener (long
 * press on a thumbnail), never from ItemTouchHelper itself; rows are not swiped away.
 */
public class ImageDragCallback extends ItemTouchHelper.Callback {
    public final ImageDragAdapter adapter;

    public ImageDragCallback(ImageDragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid allows moves in all four directions and any other layout only up and down; the
        // swipe flags are 0 in both cases.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // the title cards stay first and last; selectedImages lacks the start card, so it is one lower
        int cover = AdMediaHelper.titleSlides.size() == 2 && AdMediaHelper.titleSlidesAdded ? 1 : 0;
        int last = AdMediaHelper.pickedImages.size() - 1;
        // Example with both cards present: for five rows 0..4, moving 2 to 4 touches last and
        // returns false, which leaves both lists as they were; moving 1 to 3 swaps pickedImages 1
        // and 3 and selectedImages 0 and 2.
        if (cover == 1 && (Math.min(from, to) == 0 || Math.max(from, to) == last))
            return false;
        Collections.swap(AdMediaHelper.pickedImages, from, to);
        // Without title cards cover is 0, and both lists use the same indexes.
        Collections.swap(AdMediaHelper.selectedImages, from - cover, to - cover);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The highlight is switched on only when a drag starts; the return to idle is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder)
            ((ItemTouchViewHolder) viewHolder).highlight();
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder)
            ((ItemTouchViewHolder) viewHolder).clearHighlight();
        // on drop the rows are numbered again in their new order
        recyclerView.post(() -> adapter.notifyItemRangeChanged(0, adapter.getItemCount()));
    }
}
