/*
 * Loads the fthumb drawable as a 100x100 bitmap on a background thread with Glide. Back on the UI
 * thread, it builds a FilterAdapter from AdMediaHelper.themeItems and that thumbnail, and puts it
 * on the activity's frameRecycler.
 */
package app.birthday.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import java.util.concurrent.ExecutionException;

import app.adapters.FilterAdapter;
import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.R;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

public final class ImageEditThumbTask extends AsyncTask<Void, Void, Void> {
    /**
     * Written in doInBackground and read in onPostExecute. It stays null if loading failed.
     */
    public Bitmap thumbnail;
    public final ImageEditActivity activity;

    public ImageEditThumbTask(ImageEditActivity imageEditActivity) {
        this.activity = imageEditActivity;
    }

    protected final Void doInBackground(Void... voidArr) {
        try {
            // Glide is bound to the static ImageEditActivity.instance, not to the activity field.
            ImageEditActivity instance = ImageEditActivity.instance;
            RequestBuilder<Bitmap> request = Glide.with(instance)
                    .asBitmap()
                    .load(R.drawable.fthumb);
            // Blocks until the 100x100 thumbnail has been loaded
            FutureTarget<Bitmap> target = request.submit(100, 100);
            // A failed or interrupted load is swallowed, and the adapter then receives a null
            // thumbnail.
            this.thumbnail = target.get();
        } catch (InterruptedException | ExecutionException | IllegalArgumentException e) {
            // ignore – thumbnail stays null
        }
        return null;
    }

    protected final void onPostExecute(Void voidR) {
        ImageEditActivity imageEditActivity = this.activity;
        // A new adapter is built on each run and replaces the previous frameAdapter.
        imageEditActivity.frameAdapter = new FilterAdapter(imageEditActivity, AdMediaHelper.themeItems, this.thumbnail);
        // Existing child views are removed before the adapter is attached.
        this.activity.frameRecycler.removeAllViews();
        ImageEditActivity imageEditActivity2 = this.activity;
        imageEditActivity2.frameRecycler.setAdapter(imageEditActivity2.frameAdapter);
    }
}
