/*
 * Shows a dialog listing FrameActivity's font names through FontNameAdapter. Picking one stores
 * that name as the selected text's typeface, updates the entity and redraws the edit view.
 */
package textpanel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;

import app.pickers.FontNameAdapter;
import entity.TextEntity;
import layer.TextLayer;
import ph.talrolor.birthdayvideomaker.frames.FrameActivity;

/**
 * Text panel font button: a list of the FontManager's fonts, each shown in its own typeface; the
 * chosen one becomes the selected text's font.
 */
public class FontChangeListener implements View.OnClickListener {
    public final FrameActivity activity;

    public FontChangeListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The same list backs both the adapter and the click handler, so the clicked position
        // indexes the name the user saw.
        final ArrayList<String> fonts = this.activity.fontmap.fontNames;
        FontNameAdapter adapter = new FontNameAdapter(this.activity, fonts, this.activity.fontmap);
        new AlertDialog.Builder(this.activity)
                .setTitle("Select Font")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read again on click, so the font applies to the text selected at that
                        // moment; if none is selected the pick is ignored.
                        TextEntity entity = activity.getSelectedTextEntity();
                        if (entity != null) {
                            ((TextLayer) entity.layer).font.typeface = fonts.get(which);
                            entity.updateEntity(true);
                            FrameActivity.editMotionView.invalidate();
                        }
                    }
                })
                .show();
    }
}
