/*
 * Given its owning SaveFrameTask, turns off the drawing cache of that task's frame activity's
 * container and deletes the temporary media and edit folders on a background thread. It then opens
 * PreviewActivity and finishes the frame activity on the main thread.
 */
package ph.talrolor.birthdayvideomaker.frames;

import android.content.Intent;
import android.os.AsyncTask;

import app.ads.StorageUtils;

// Clears the temporary folders, then opens the preview screen
public final class CacheCleanupTask extends AsyncTask<Void, Object, Void>
    {
        public final FrameActivity.SaveFrameTask owner;

        public CacheCleanupTask(FrameActivity.SaveFrameTask owner)
        {
            this.owner = owner;
        }

        @Override
        public final Void doInBackground(Void... params)
        {
            owner.frameActivity.frameContainer.setDrawingCacheEnabled(false);
            // Each folder is deleted only if it exists, so a folder that was never created or is
            // already gone is skipped.
            if (StorageUtils.tempMediaDir.exists()) {
                StorageUtils.deleteRecursively(StorageUtils.tempMediaDir);
            }
            if (StorageUtils.tempEditDir.exists()) {
                StorageUtils.deleteRecursively(StorageUtils.tempEditDir);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            owner.frameActivity.startActivity(new Intent(owner.frameActivity, PreviewActivity.class));
            owner.frameActivity.finish();
        }
    }
