/*
 * Lowers the selected text's font size by a fixed step, then updates the entity and redraws the
 * edit view.
 */
package textpanel;

import android.view.View;

import entity.TextEntity;
import layer.Font;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;

/**
 * Text panel "-" button: makes the selected text 0.008 of the canvas width smaller, never below
 * 0.01.
 */
public class FontSizeDecreaseListener implements View.OnClickListener {
    public final FrameActivity activity;

    public FontSizeDecreaseListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextEntity entity = this.activity.getSelectedTextEntity();
        if (entity != null) {
            Font font = ((TextLayer) entity.layer).font;
            float size = font.size - 0.008f;
            // A step that would go under the floor is skipped, not clamped. At 0.015 the result
            // 0.007 is too small, so the size stays 0.015, though the entity is still updated and
            // redrawn.
            if (size >= 0.01f) {
                font.size = size;
            }
            entity.updateEntity(true);
            FrameActivity.editMotionView.invalidate();
        }
    }
}
