/*
 * Opens the stored link in whatever app handles a view intent, then closes the dialog whether or
 * not an app was found.
 */
package update.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenLinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final String link;
    public final AlertDialog dialog;

    public OpenLinkClickListener(Activity activity, String link, AlertDialog dialog) {
        this.activity = activity;
        this.link = link;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            // If no installed app handles the link, startActivity throws
            // ActivityNotFoundException, which is swallowed so the dismiss still runs.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            // no app can open the link; the dialog is closed anyway
        }
        dialog.dismiss();
    }
}
