/*
 * Handles gestures for a HorizontalThumbnailListView and consumes every event except long press
 * and show press. A single tap logs the index of the list's selectedGroup within imageGroups, but
 * only when a groupClickListener is set.
 */
package ph.talrolor.birthdayvideomaker.SliderLib;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class ThumbnailGestureListener implements GestureDetector.OnGestureListener {
    public final HorizontalThumbnailListView thumbnailList;

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onLongPress(MotionEvent e) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final void onShowPress(MotionEvent e) {
    }

    public ThumbnailGestureListener(HorizontalThumbnailListView horizontalThumbnailListView) {
        this.thumbnailList = horizontalThumbnailListView;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent e) {
        // Returning true keeps GestureDetector delivering the rest of the gesture. With false, the
        // later scroll, fling and tap-up events would be lost.
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is consumed without moving the list.
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent e) {
        HorizontalThumbnailListView horizontalThumbnailListView = this.thumbnailList;
        if (horizontalThumbnailListView.groupClickListener != null) {
            // indexOf gives -1 when selectedGroup is null or not in imageGroups. If selectedGroup
            // is the second group, it gives 1.
            Log.d("AAA", "onImageGroupClicked, index: " + horizontalThumbnailListView.imageGroups.indexOf(horizontalThumbnailListView.selectedGroup));
        }
        return true;
    }
}
