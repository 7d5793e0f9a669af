/*
 * Builds a title-less dialog from exit_dialog, fills in its message and routes its buttons to the
 * builder's listener. The Builder carries the activity and the listener, and the listener has to
 * be set before any button is pressed because both paths call it directly. No only cancels the
 * dialog, so onCancel comes from the cancel listener; that listener also fires on Back or an
 * outside tap.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;

/**
 * Asks before leaving a screen (Back on Home, Drag and Frame screens). Yes calls the listener's
 * onFinish, No or cancelling calls onCancel. AdMediaHelper.exitDialogScreen tells which screen
 * asks: 1 is Home, where Yes leaves the app; the others go back to Home.
 */
public class ExitDialog {
    public final Builder builder;
    public final Dialog dialog;

    public static class Builder {
        public final Activity activity;
        public ExitDialogListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }
    }

    public ExitDialog(Builder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        TextView message = dialog.findViewById(R.id.txtExitMessage);
        // The message is chosen once, at construction, so a later change to exitDialogScreen does
        // not alter a dialog already built.
        message.setText(AdMediaHelper.exitDialogScreen == 1 ? "Do you want to exit?" : "Your changes will be lost. Go back to Home?");
        dialog.findViewById(R.id.btnExitYes).setOnClickListener(v -> {
            dialog.dismiss();
            builder.listener.onFinish();
        });
        dialog.findViewById(R.id.btnExitNo).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> builder.listener.onCancel());
    }

    public void show() {
        dialog.show();
    }
}
