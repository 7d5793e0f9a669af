/*
 * Handles a pick in a list dialog of font names: the clicked index selects a string from items,
 * which becomes the typeface of the text entity selected in TitleActivity, and the current start
 * or end motion view is redrawn.
 */
package app.birthday.ui;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;
import entity.TextEntity;
import layer.TextLayer;

public final class FontChoiceDialogListener implements DialogInterface.OnClickListener {
    public final TitleActivity activity;
    /**
     * Font names in the same order as the dialog's entries. The index from onClick is used
     * directly, so both lists must match in order and length.
     */
    public final List items;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        TextEntity selectedTextEntity = this.activity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            ((TextLayer) selectedTextEntity.layer).font.typeface = (String) this.items.get(i);
            selectedTextEntity.updateEntity(true);
            (TitleActivity.isStartMode ? TitleActivity.startMotionView : TitleActivity.endMotionView).invalidate();
        }
    }

    public FontChoiceDialogListener(TitleActivity titleActivity, ArrayList arrayList) {
        this.activity = titleActivity;
        this.items = arrayList;
    }
}
