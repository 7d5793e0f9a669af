/*
 * Reads the selected text entity from FrameActivity and opens a colour wheel seeded with that text
 * layer's font colour. On confirm it writes the new colour into the font, updates the entity and
 * redraws the shared FrameActivity.editMotionView.
 */
package textpanel;

import android.content.DialogInterface;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import entity.TextEntity;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;

/**
 * Text panel colour button: a colour wheel opened on the selected text's colour; "Ok" gives the
 * text the picked colour.
 */
public class ColorChangeListener implements View.OnClickListener {
    public final FrameActivity activity;

    public ColorChangeListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        TextEntity entity = this.activity.getSelectedTextEntity();
        // Without a selected text the button does nothing and no dialog opens.
        if (entity == null) {
            return;
        }
        ColorPickerDialogBuilder.with(this.activity)
                .setTitle("Select Color")
                .initialColor(((TextLayer) entity.layer).font.color)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(8)
                .setPositiveButton("Ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The selection is read again at confirm time, so the colour goes to
                        // whatever text is selected then; if the selection was cleared, Ok does
                        // nothing.
                        TextEntity selected = activity.getSelectedTextEntity();
                        if (selected != null) {
                            ((TextLayer) selected.layer).font.color = selectedColor;
                            // The entity is updated after the colour is written, then the static
                            // edit view is invalidated so the change is drawn.
                            selected.updateEntity(true);
                            FrameActivity.editMotionView.invalidate();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel has an empty handler, so the dialog just closes.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }
}
