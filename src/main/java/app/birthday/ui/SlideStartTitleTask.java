/*
 * First step of the title-slide chain. It clears titleSlides, shows startFrame and posts a capture
 * of it to slide_title_start.jpg. After a pause it starts SlideEndTitleTask.
 */
package app.birthday.ui;

import android.os.AsyncTask;
import android.view.View;

import app.ads.AdMediaHelper;
import app.ads.StorageUtils;
import ph.talrolor.birthdayvideomaker.act.TitleActivity;

public final class SlideStartTitleTask extends AsyncTask<Void, Void, Void> {
    public final TitleActivity activity;

    public SlideStartTitleTask(TitleActivity titleActivity) {
        this.activity = titleActivity;
    }

    protected final Void doInBackground(Void... voidArr) {
        String path = StorageUtils.tempMediaDir.getAbsolutePath() + "/slide_title_start" + ".jpg";
        try {
            // The capture runs on the UI thread because it reads a view. This thread only posts
            // it.
            this.activity.runOnUiThread(new TitleSlideStartRunnable(this, path));
            return null;
        } catch (IndexOutOfBoundsException unused) {
            return null;
        }
    }

    protected final void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        try {
            // The 500 ms sleep runs inside onPostExecute, so it holds the UI thread before the end
            // slide is started.
            Thread.sleep(500);
        } catch (InterruptedException unused) {
        }
        new SlideEndTitleTask(this).execute(new Void[0]);
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        this.activity.startFrame.setVisibility(View.VISIBLE);
        this.activity.endFrame.setVisibility(View.GONE);
        // Clearing here means SlideEndLaunchTask reads only slides from this run.
        AdMediaHelper.titleSlides.clear();
    }
}
