/*
 * Third step of the title-slide chain. It puts the two captured title slides around the picked
 * images, then opens BirthdayActivity and finishes the TitleActivity.
 */
package app.birthday.ui;

import android.content.Intent;
import android.os.AsyncTask;

import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class SlideEndLaunchTask extends AsyncTask<Void, Void, Void> {
    public final SlideEndTitleTask task;

    public SlideEndLaunchTask(SlideEndTitleTask slideEndTitleTask) {
        this.task = slideEndTitleTask;
    }

    protected final Void doInBackground(Void... voidArr) {
        try {
            // On a repeat pass (two temp images and titleSlidesAdded set), the old first and last
            // entries are removed so titles aren't added twice.
            if (AdMediaHelper.titleSlides.size() == 2 && AdMediaHelper.titleSlidesAdded) {
                // The first element is removed before the last is looked up, so the size used for
                // the second removal is already one smaller.
                AdMediaHelper.pickedImages.remove(0);
                AdMediaHelper.pickedImages.remove(AdMediaHelper.pickedImages.size() - 1);
            } else {
                AdMediaHelper.titleSlidesAdded = true;
            }
            // Example: pickedImages [A,B,C] with titleSlides [S,E] becomes [S,A,B,C,E]. With fewer
            // than two titleSlides, get can throw and the list is left partly changed.
            AdMediaHelper.pickedImages.add(0, AdMediaHelper.titleSlides.get(0));
            AdMediaHelper.pickedImages.add(AdMediaHelper.titleSlides.get(1));
            return null;
        } catch (ArrayIndexOutOfBoundsException unused) {
            return null;
        }
    }

    protected final void onPostExecute(Void voidR) {
        super.onPostExecute(voidR);
        // The chain is reached as task.task, meaning SlideEndTitleTask and then
        // SlideStartTitleTask, which holds the activity. The application context is used for the
        // intent.
        this.task.task.activity.startActivity(new Intent(this.task.task.activity.getApplicationContext(), BirthdayActivity.class));
        this.task.task.activity.finish();
    }
}
