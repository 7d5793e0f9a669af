/*
 * Confirms a text edit. It closes ImageEditActivity's progressDialog, then copies the EditText
 * content into the selected entity's TextLayer and redraws the static motionView. The dialog is
 * closed even when no entity is selected.
 */
package app.birthday.ui;

import android.view.View;
import android.widget.EditText;

import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;
import entity.TextEntity;
import layer.TextLayer;

public final class TextEditConfirmListener implements View.OnClickListener {
    public final EditText textInput;
    public final ImageEditActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.activity.isFinishing()) {
            this.activity.progressDialog.dismiss();
        }
        // An empty field gives an empty string, which is stored like any other text.
        String text = this.textInput.getText().toString();
        TextEntity selectedTextEntity = ImageEditActivity.getSelectedTextEntity();
        if (selectedTextEntity != null) {
            // The cast fails if the selected entity's layer is not a TextLayer.
            TextLayer editSettings = (TextLayer) selectedTextEntity.layer;
            // Only redraw when the text actually changed
            if (!text.equals(editSettings.text)) {
                editSettings.text = text;
                // updateEntity and invalidate run only on a real change, so confirming unchanged
                // text leaves the view as it is.
                selectedTextEntity.updateEntity(true);
                ImageEditActivity.motionView.invalidate();
            }
        }
    }

    public TextEditConfirmListener(ImageEditActivity imageEditActivity, EditText editText) {
        this.activity = imageEditActivity;
        this.textInput = editText;
    }
}
