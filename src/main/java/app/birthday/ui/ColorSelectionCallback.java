package app.birthday.ui;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;
import colorpicker.ColorPickListener;
import entity.LayerHolder;
import layer.EditSettings;

/**
 * Applies a picked color to the selected text entity.
 */
public final class ColorSelectionCallback implements ColorPickListener {
    public final TitleActivity activity;

    @Override
    public final void onColorSelected(int i, Integer[] numArr) {
        // With nothing selected, the pick is ignored.
        LayerHolder selectedTextEntity = this.activity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            ((EditSettings) selectedTextEntity.layer).font.color = i;
            // Only the motion view for the current mode, start or end, is redrawn.
            selectedTextEntity.updateEntity(true);
            (TitleActivity.isStartMode ? TitleActivity.startMotionView : TitleActivity.endMotionView).invalidate();
        }
    }

    public ColorSelectionCallback(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }
}
