/*
 * Opens this app's store page when its view is clicked, then dismisses the dialog it was given. It
 * first tries a market: uri. If no activity can handle that, it falls back to the web store
 * address built from the same package name.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class StoreLinkClickListener implements View.OnClickListener {
   public final HomeActivity.StoreHost owner;
   public final AlertDialog dialog;

   public StoreLinkClickListener(HomeActivity.StoreHost host, AlertDialog alertDialog) {
      this.owner = host;
      this.dialog = alertDialog;
   }

   @Override
   public final void onClick(View view) {
      StringBuilder marketUrl = new StringBuilder("market://details?id=");
      String packageName = this.owner.activity.getPackageName();
      marketUrl = marketUrl.append(packageName);
      String webUrl = new StringBuilder("https://play.google.com/store/apps/details?id=")
            .append(this.owner.activity.getPackageName()).toString();

      try {
         // ACTION_VIEW on a market: uri needs an installed app that handles that scheme, or
         // startActivity throws ActivityNotFoundException.
         this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUrl.toString())));
      } catch (ActivityNotFoundException e) {
         // Reached only when no app handles market: uris; the browser then opens the web address.
         this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
      }

      // The dialog is dismissed after either path.
      this.dialog.dismiss();
   }
}
