/*
 * Raises the selected text's font size by a fixed step, then updates the entity and redraws the
 * edit view.
 */
package textpanel;

import android.view.View;

import entity.TextEntity;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;

/**
 * Text panel "+" button: makes the selected text 0.008 of the canvas width larger.
 */
public class FontSizeIncreaseListener implements View.OnClickListener {
    public final FrameActivity activity;

    public FontSizeIncreaseListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextEntity entity = this.activity.getSelectedTextEntity();
        if (entity != null) {
            ((TextLayer) entity.layer).font.size += 0.008f;
            entity.updateEntity(true);
            FrameActivity.editMotionView.invalidate();
        }
    }
}
