/*
 * Second step of the title-slide chain. It shows endFrame, hides startFrame and posts a capture of
 * endFrame to slide_title_end.jpg in tempMediaDir. When it completes, it starts
 * SlideEndLaunchTask.
 */
package app.birthday.ui;

import android.os.AsyncTask;
import android.view.View;

import app.ads.StorageUtils;

public final class SlideEndTitleTask extends AsyncTask<Void, Void, Void> {
    public final SlideStartTitleTask task;

    public SlideEndTitleTask(SlideStartTitleTask slideStartTitleTask) {
        this.task = slideStartTitleTask;
    }

    protected final Void doInBackground(Void... voidArr) {
        // The file name is fixed, so each run writes to the same path.
        String path = StorageUtils.tempMediaDir.getAbsolutePath() + "/slide_title_end" + ".jpg";
        try {
            // The capture is only posted to the UI thread here. doInBackground returns without
            // waiting for it.
            this.task.activity.runOnUiThread(new TitleSlideEndRunnable(this, path));
            return null;
        } catch (IndexOutOfBoundsException unused) {
            return null;
        }
    }

    protected final void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // The next task receives this task so it can reach the TitleActivity.
        new SlideEndLaunchTask(this).execute(new Void[0]);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // endFrame must be visible before its capture runs, which is why the frames are switched
        // in onPreExecute.
        this.task.activity.endFrame.setVisibility(View.VISIBLE);
        this.task.activity.startFrame.setVisibility(View.GONE);
    }
}
