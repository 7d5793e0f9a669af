/*
 * Applies a color picked in a color-picker dialog to the text entity selected in TitleActivity,
 * then redraws the start or end motion view, chosen by the static isStartMode flag.
 */
package app.birthday.ui;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;
import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import entity.TextEntity;
import layer.TextLayer;

public final class ColorSelectionCallback implements ColorPickerClickListener {
    public final TitleActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
        TextEntity selectedTextEntity = this.activity.getSelectedTextEntity();
        // With no selected entity the pick is ignored. The cast below fails if the entity's layer
        // is not a TextLayer.
        if (selectedTextEntity != null) {
            ((TextLayer) selectedTextEntity.layer).font.color = selectedColor;
            // The color is set first, then updateEntity and invalidate run, so the redraw happens
            // after the change.
            selectedTextEntity.updateEntity(true);
            (TitleActivity.isStartMode ? TitleActivity.startMotionView : TitleActivity.endMotionView).invalidate();
        }
    }

    public ColorSelectionCallback(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
