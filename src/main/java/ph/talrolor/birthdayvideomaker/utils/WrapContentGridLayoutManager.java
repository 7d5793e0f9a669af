/*
 * Lays items out in a grid exactly like GridLayoutManager, except that an
 * IndexOutOfBoundsException thrown during a layout pass is caught and logged.
 */
package ph.talrolor.birthdayvideomaker.utils;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * GridLayoutManager that survives an adapter list changed without a matching notify: the layout
 * pass's IndexOutOfBoundsException is logged instead of crashing the screen.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentGridLM", "layout of a changed list", e);
        }
    }
}
