package app.birthday.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.ExecutionException;

import executors.CallbackExecutors;
import app.ads.AdMediaHelper;
import app.ads.BitmapUtils;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import request.LoadOptions;
import request.TargetFuture;

public final class BackgroundLoadTask extends AsyncTask<Void, Void, Void> {
    public final BirthdayActivity activity;

    public BackgroundLoadTask(BirthdayActivity birthdayActivity) {
        this.activity = birthdayActivity;
    }

    /**
     * Must stay off the UI thread, because target.get() blocks until the frame is loaded.
     */
    protected final Void doInBackground(Void... voidArr) {
        try {
            BirthdayActivity frameActivity = this.activity;
            com.bumptech.glide.l_2<Bitmap> request = com.bumptech.glide.b_2.e(frameActivity.getApplicationContext())
                    .c()
                    .D(Uri.parse(this.activity.frameNames.get(AdMediaHelper.frameIndex)))
                    .w(new LoadOptions().size(
                            AdMediaHelper.getScreenWidth(this.activity),
                            AdMediaHelper.getScreenWidth(this.activity)));
            // Blocks until the frame bitmap has been loaded
            TargetFuture target = new TargetFuture<>(-1, -1);
            request.B(target, target, request, CallbackExecutors.direct);
            // This value is overwritten by the asset decode just below, so later steps see the
            // decoded asset.
            frameActivity.cachedBitmap = (Bitmap) target.get();

            BirthdayActivity birthdayActivity = this.activity;
            birthdayActivity.cachedBitmap = BitmapUtils.decodeSampledAsset(
                    AdMediaHelper.getScreenWidth(this.activity),
                    AdMediaHelper.getScreenWidth(this.activity),
                    birthdayActivity,
                    birthdayActivity.frameNames.get(AdMediaHelper.frameIndex).replace("file:///android_asset/", ""));
            return null;
        } catch (InterruptedException | ExecutionException e) {
            BirthdayActivity instance = BirthdayActivity.instance;
            // Load errors are only logged; cachedBitmap then keeps whatever it held before.
            Log.e("BirthdayActivity", e.getMessage());
            return null;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }

    protected final void onPostExecute(Void voidR) {
        // onPostExecute is already on the UI thread, so runOnUiThread runs the save at once.
        this.activity.runOnUiThread(new FramesSaveRunnable(this));
    }
}
