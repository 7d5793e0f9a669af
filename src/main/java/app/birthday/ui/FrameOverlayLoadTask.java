package app.birthday.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

import app.ads.AdMediaHelper;
import app.ads.BitmapUtils;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;

public final class FrameOverlayLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * The activity that owns frameList, receives the loaded bitmap and runs FramesSaveRunnable
     * afterwards.
     */
    public final BirthdayActivity activity;

    public FrameOverlayLoadTask(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    /**
     * Must stay off the UI thread, because target.get() blocks until the frame is loaded.
     */
    protected final Void doInBackground(Void... voidArr) {
        try {
            BirthdayActivity frameActivity = this.activity;
            // Giving override the screen width for both sides asks Glide for a square target: 1080
            // by 1080 on a 1080-pixel-wide screen.
            RequestBuilder<Bitmap> request = Glide.with(frameActivity.getApplicationContext())
                    .asBitmap()
                    .load(Uri.parse(this.activity.frameList.get(AdMediaHelper.frameIndex)))
                    .apply(new RequestOptions().override(
                            AdMediaHelper.getScreenWidth(this.activity),
                            AdMediaHelper.getScreenWidth(this.activity)));
            // Blocks until the frame bitmap has been loaded
            FutureTarget<Bitmap> target = request.submit();
            // This value is overwritten by the asset decode just below, so later steps see the
            // decoded asset.
            frameActivity.bitmap = target.get();

            BirthdayActivity birthdayActivity = this.activity;
            birthdayActivity.bitmap = BitmapUtils.decodeSampledAsset(
                    AdMediaHelper.getScreenWidth(this.activity),
                    AdMediaHelper.getScreenWidth(this.activity),
                    birthdayActivity,
                    birthdayActivity.frameList.get(AdMediaHelper.frameIndex).replace("file:///android_asset/", ""));
            return null;
        } catch (InterruptedException | ExecutionException e) {
            // Load errors are only logged; bitmap then keeps whatever it held before.
            Log.e("BirthdayActivity", e.getMessage());
            return null;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Both paths of doInBackground return normally, so this runs after a failed load as well as
     * after a successful one.
     */
    protected final void onPostExecute(Void voidR) {
        // onPostExecute is already on the UI thread, so runOnUiThread runs the save at once.
        this.activity.runOnUiThread(new FramesSaveRunnable(this));
    }
}
