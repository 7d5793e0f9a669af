/*
 * Opens FrameActivity's text dialog only when a text entity is selected; otherwise the click is
 * ignored.
 */
package textpanel;

import android.view.View;

import ph.talrolor.birthdayvideomaker.frames.FrameActivity;

/**
 * Text panel edit button: opens the dialog that changes the selected text.
 */
public class TextEditListener implements View.OnClickListener {
    public final FrameActivity activity;

    public TextEditListener(FrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.getSelectedTextEntity() != null) {
            this.activity.showTextDialog();
        }
    }
}
