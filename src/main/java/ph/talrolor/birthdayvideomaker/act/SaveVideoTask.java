/*
 * Finishes saving the exported video to the media store in the background, then opens
 * PlayVideoActivity with the video's location and closes BirthdayActivity. Above API 28 the row
 * already inserted at lastInsertedUri is marked as no longer pending. On older versions the file
 * at outputPath is inserted instead. After saving, the static transition list and selection are
 * reset.
 */
package ph.talrolor.birthdayvideomaker.act;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;

import app.ads.AdMediaHelper;

public final class SaveVideoTask extends AsyncTask {
   public final BirthdayActivity.CleanupTask activity;

   public SaveVideoTask(BirthdayActivity.CleanupTask task) {
      this.activity = task;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      try {
         if (Build.VERSION.SDK_INT > 28) {
            ContentValues values = new ContentValues();
            // Setting is_pending to 0 makes the row visible to other apps; a row inserted as
            // pending stays hidden until this update.
            values.put("is_pending", 0);
            this.activity.activity.getContentResolver().update(AdMediaHelper.lastInsertedUri, values, (String)null, (String[])null);
         } else {
            AdMediaHelper.insertMediaToStore(this.activity.activity, new File(AdMediaHelper.outputPath), "video/mp4");
         }
      } catch (NullPointerException e) {
         e.printStackTrace();
      }

      return null;
   }

   @Override
   public final void onPostExecute(Object result) {
      super.onPostExecute((Void)result);
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt > 28) {
         // Above API 28 outputPath is cleared because the uri string is passed on instead. Below
         // that it stays set, since it is the value passed.
         AdMediaHelper.outputPath = null;
      }

      AdMediaHelper.allTransitions = null;
      AdMediaHelper.selectedTransitionRow = 0;
      BirthdayActivity host = this.activity.activity;
      String videoPath;
      if (sdkInt > 28) {
         videoPath = AdMediaHelper.lastInsertedUri.toString();
      } else {
         videoPath = AdMediaHelper.outputPath;
      }

      // The "vpath" extra holds a content uri string above API 28 and a file path otherwise.
      host.startActivity((new Intent(this.activity.activity, PlayVideoActivity.class)).putExtra("vpath", videoPath));
      this.activity.activity.finish();
   }
}
