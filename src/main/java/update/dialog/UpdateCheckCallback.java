/*
 * Handles the result of an update check. An error-free body is stored in Application's static
 * fields, and the first time through it may show a non-cancelable update dialog. The dialog
 * appears only when the reported version code exceeds 66. After the first processed response,
 * hasPendingUpdate blocks any further dialogs, and failures are ignored.
 */
package update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.HomeActivity;
import ph.talrolor.birthdayvideomaker.model.Check;
import ph.talrolor.birthdayvideomaker.model.FirebaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UpdateCheckCallback implements Callback<FirebaseModel> {
    public final Activity activity;

    public UpdateCheckCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(final Call<FirebaseModel> call, final Throwable t) {
        // a failed check shows no dialog
    }

    @Override
    public final void onResponse(final Call<FirebaseModel> call, final Response<FirebaseModel> response) {
        // A null body, as Retrofit gives for a non-2xx response, leaves the stored models
        // untouched.
        FirebaseModel body = response.body();
        if (body != null) {
            Application.firebaseModel = body;
            // The model is stored even when its error flag is set, but checkModel and the dialog
            // are only touched on success.
            if (!Application.firebaseModel.getError()) {
                Application.checkModel = Application.firebaseModel.getCheck();
                if (!Application.hasPendingUpdate) {
                    final Check update = Application.checkModel;
                    final Activity act = activity;
                    // Compares against a fixed version code; e.g. a reported 67 shows the dialog,
                    // while 66 or lower shows nothing.
                    if (update.getVersionCode() > 66) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(act);
                        final View inflate = LayoutInflater.from(act).inflate(R.layout.updatecheck, null, false);
                        builder.setView(inflate);
                        final AlertDialog dialog = builder.create();
                        ImageView imageView = inflate.findViewById(R.id.imgUpdate);
                        TextView appNameView = inflate.findViewById(R.id.appname);
                        TextView messageView = inflate.findViewById(R.id.message);
                        Button okButton = inflate.findViewById(R.id.d_update);
                        Button noButton = inflate.findViewById(R.id.d_no);
                        Button laterButton = inflate.findViewById(R.id.d_later);
                        /// Setting message manually and performing action on button click
                        messageView.setText(update.getUpdateMessage());
                        // A force update value of 1 hides both dismiss-style buttons, and with
                        // setCancelable(false) only the link button can close the dialog.
                        if (update.getForceUpdate() == 1) {
                            laterButton.setVisibility(View.GONE);
                            noButton.setVisibility(View.GONE);
                        } else {
                            laterButton.setVisibility(View.VISIBLE);
                            noButton.setVisibility(View.VISIBLE);
                        }

                        // The new-app flag picks install wording and the new app's name, otherwise
                        // update wording and the current app name; either way the button opens
                        // getNewAppLink.
                        if(update.getIsNewApp() == 1){
                            okButton.setText("Install Now!");
                            imageView.setImageResource(R.drawable.install_image);
                            appNameView.setText(update.getNewAppName());
                        } else{
                            okButton.setText("Update Now!");
                            imageView.setImageResource(R.drawable.update_image);
                            appNameView.setText(update.getAppname());
                        }
                        final String link = update.getNewAppLink();
                        noButton.setOnClickListener(new DismissClickListener(dialog));
                        laterButton.setOnClickListener(new LaterClickListener(dialog));
                        okButton.setOnClickListener(new OpenLinkClickListener(act, link, dialog));
                        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setCancelable(false);
                        // Showing a dialog on a finishing activity can fail, so it is skipped, yet
                        // the update is still marked as handled below.
                        if (!act.isFinishing()) {
                            dialog.show();
                        }
                    }
                    // Set even when no dialog was shown, so a version of 66 or lower also stops
                    // later responses from showing one.
                    Application.hasPendingUpdate = true;
                }
            }
        }
    }
}
