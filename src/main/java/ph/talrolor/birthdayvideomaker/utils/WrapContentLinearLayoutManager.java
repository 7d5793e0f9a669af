/*
 * Lays items out in a line exactly like LinearLayoutManager, with the same orientation and reverse
 * options, except that an IndexOutOfBoundsException thrown during a layout pass is caught and
 * logged.
 */
package ph.talrolor.birthdayvideomaker.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives an adapter list changed without a matching notify: the
 * layout pass's IndexOutOfBoundsException is logged instead of crashing the screen.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLM", "layout of a changed list", e);
        }
    }
}
