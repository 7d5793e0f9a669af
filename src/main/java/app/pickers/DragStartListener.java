package app.pickers;

import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import m0.l0_2;

import ph.talrolor.birthdayvideomaker.act.DragActivity;

/**
 * Starts dragging the long-pressed row through the activity's ItemTouchHelper.
 */
public final class DragStartListener implements View.OnLongClickListener {
    public final ImageDragAdapter adapter;
    public final ImageDragAdapter.ImageViewHolder holder;

    public DragStartListener(ImageDragAdapter imageDragAdapter, ImageDragAdapter.ImageViewHolder imageViewHolder) {
        this.adapter = imageDragAdapter;
        this.holder = imageViewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // dragHelper is cast to DragActivity, so the adapter must be built with one.
        ItemTouchHelper itemTouchHelper = ((DragActivity) this.adapter.dragHelper).touchHelper;
        RecyclerView.ViewHolder viewHolder = this.holder;
        RecyclerView recyclerView = itemTouchHelper.mRecyclerView;
        int dragFlags;
        int swipeFlags;
        // Grids drag in all four directions (UP|DOWN|LEFT|RIGHT = 15) and never swipe. Lists drag
        // up and down (3) and swipe START|END (48).
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = 15;
            swipeFlags = 0;
        } else {
            dragFlags = 3;
            swipeFlags = 48;
        }
        int flags = ItemTouchHelper.Callback.c(dragFlags, swipeFlags);
        int layoutDirection = l0_2.e_2.d(recyclerView);
        // Turn relative start/end flags into absolute left/right flags for the layout direction
        int relativeFlags = flags & 0x303030;
        // Example: START is 16 and END is 32. With layoutDirection 0 both shift right by two,
        // giving 4 (LEFT) and 8 (RIGHT). Otherwise a one-bit shift turns START into 8 (RIGHT),
        // while END becomes 16, stays inside the mask and shifts two more to 4 (LEFT).
        if (relativeFlags != 0) {
            int absoluteFlags = flags & ~relativeFlags;
            int shiftedFlags;
            if (layoutDirection == 0) {
                shiftedFlags = relativeFlags >> 2;
            } else {
                int halfShifted = relativeFlags >> 1;
                absoluteFlags |= ~0x303030 & halfShifted;
                shiftedFlags = (halfShifted & 0x303030) >> 2;
            }
            flags = absoluteFlags | shiftedFlags;
        }
        // Byte 0xff0000 holds the drag directions; with none set, the drag is refused.
        if ((flags & 0xff0000) == 0) {
            Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            return false;
        } else if (viewHolder.itemView.getParent() != itemTouchHelper.mRecyclerView) {
            Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
            return false;
        } else {
            // A tracker left from an earlier gesture is recycled before a new one is obtained.
            VelocityTracker velocityTracker = itemTouchHelper.mVelocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            itemTouchHelper.mVelocityTracker = VelocityTracker.obtain();
            itemTouchHelper.i = 0.0f;
            itemTouchHelper.h = 0.0f;
            // 2 is ItemTouchHelper's drag action state.
            itemTouchHelper.select(viewHolder, 2);
            // Every path returns false, so the long click is never consumed.
            return false;
        }
    }
}
