/*
 * Answers a plain tap on a slide thumbnail with a short toast telling the user to long-press to
 * reorder. The adapter is kept only for its context.
 */
package app.pickers;

import android.view.View;
import android.widget.Toast;

public final class LongPressHintListener implements View.OnClickListener {
    public final ImageDragAdapter adapter;

    public LongPressHintListener(ImageDragAdapter imageDragAdapter) {
        this.adapter = imageDragAdapter;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.adapter.context, "Long press to change position", Toast.LENGTH_SHORT).show();
    }
}
