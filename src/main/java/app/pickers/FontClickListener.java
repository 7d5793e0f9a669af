/*
 * Handles a tap on a font row. It refreshes the tapped and previously selected rows, records the
 * new selection in the adapter, and reports the position and asset path to the adapter's listener.
 */
package app.pickers;

import android.view.View;

import callbacks.FontSelectListener;

public final class FontClickListener implements View.OnClickListener {
    public final FontAdapter.FontViewHolder holder;
    public final FontAdapter adapter;

    @Override
    public final void onClick(View view) {
        // The holder's current adapter position is used rather than the position it was bound at.
        int position = holder.getAdapterPosition();
        // Refresh both the newly selected and the previously selected rows.
        adapter.notifyItemChanged(position);
        adapter.notifyItemChanged(adapter.selectedPosition);
        adapter.selectedPosition = position;
        FontSelectListener fontSelectListener = adapter.listener;
        // The path matches the one FontAdapter loads, for example "Font/a.ttf". The Default row at
        // position 0 reports null.
        String path = position != 0
                ? new StringBuilder("Font/").append(adapter.fonts.get(position)).toString()
                : null;
        fontSelectListener.onFontSelected(position, path);
    }

    public FontClickListener(FontAdapter fontAdapter, FontAdapter.FontViewHolder fontViewHolder) {
        adapter = fontAdapter;
        holder = fontViewHolder;
    }
}
