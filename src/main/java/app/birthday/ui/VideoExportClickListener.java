package app.birthday.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import engine.EffectItem;
import engine.EffectManager;
import effects.ExportJob;
import effects.VideoWriter;
import app.ads.AdMediaHelper;
import ph.talrolor.birthdayvideomaker.Application;
import ph.talrolor.birthdayvideomaker.act.BirthdayActivity;
import ph.talrolor.birthdayvideomaker.sitcker.StickerView;
import render.RenderSettings;

/**
 * Starts a video export from the name typed in the input dialog. It writes an overlay PNG built
 * from the sticker layer and/or the frame bitmap, then sets up EffectManager's VideoWriter and
 * posts an ExportJob to its worker.
 */
public final class VideoExportClickListener implements View.OnClickListener {
    public final BirthdayActivity activity;
    public final EditText text;

    public VideoExportClickListener(BirthdayActivity birthdayActivity, EditText editText) {
        this.activity = birthdayActivity;
        this.text = editText;
    }

    @Override
    public final void onClick(View view) {
        // An empty name stops the export; the hint turns red only when it still shows one
        // of these two texts.
        if (this.text.getText().length() <= 0) {
            // The hint turns red only when it still reads one of these two texts. With any other
            // hint, an empty name just returns.
            if (this.text.getHint().equals("Enter Music Name") || this.text.getHint().equals("Plase enter the project name")) {
                this.text.setHint("Plase enter the project name");
                this.text.setHintTextColor(Color.RED);
                return;
            }
            return;
        }
        // The input dialog is closed only after the name has passed the check.
        this.activity.inputDialog.dismiss();
        // The current millis keep repeated exports with the same name apart, e.g.
        // exportDir/party_<millis>.mp4.
        AdMediaHelper.outputPath = AdMediaHelper.exportDir + "/" + this.text.getText() + "_" + System.currentTimeMillis() + ".mp4";
        // Glide loads the bundled animation.gif into gifView, and adLayout is shown as the export
        // starts.
        com.bumptech.glide.Glide.with(this.activity).load(Uri.parse("file:///android_asset/gif/animation.gif")).into(this.activity.gifView);
        this.activity.adLayout.setVisibility(View.VISIBLE);
        try {
            // Three cases follow: stickers present, only a frame overlay, or neither.
            if (this.activity.stickerView.getStickerCount() > 0) {
                StickerView stickerView = this.activity.stickerView;
                // Clearing currentSticker before draw means the capture is taken with no sticker
                // set as current.
                stickerView.currentSticker = null;
                Bitmap createBitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
                stickerView.draw(new Canvas(createBitmap));

                // Fit the sticker layer into the output size, keeping its aspect ratio
                int targetWidth = Application.screenHeight;
                // Output size is screenHeight by screenWidth, so with a screen of 1080x1920 the
                // target is 1920x1080.
                int targetHeight = Application.screenWidth;
                int mode = RenderSettings.mode;
                int width = createBitmap.getWidth();
                int height = createBitmap.getHeight();
                // Example with a 1920x1080 target: a 1080x1080 layer gives scaled=1920, which is
                // over 1080, so the width becomes 1080 and the result is 1080x1080. A 1080x600
                // layer gives scaled=1066 and a 1920x1066 result. A 600x1080 layer takes the else
                // branch and gives 600x1080.
                if (width >= height) {
                    int scaled = height * targetWidth / width;
                    if (scaled > targetHeight) {
                        targetWidth = targetWidth * targetHeight / scaled;
                    } else {
                        targetHeight = scaled;
                    }
                } else {
                    int scaled = width * targetHeight / height;
                    if (scaled > targetWidth) {
                        targetHeight = targetHeight * targetWidth / scaled;
                    } else {
                        targetWidth = scaled;
                    }
                }
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(createBitmap, targetWidth, targetHeight, true);
                Bitmap bitmap = Bitmap.createBitmap(Application.screenHeight, Application.screenWidth, scaleBitmap.getConfig());
                // The scaled layer is centred, so a 1080-wide layer in a 1920 canvas is drawn at
                // x=420.
                new Canvas(bitmap).drawBitmap(scaleBitmap,
                        (Application.screenHeight - scaleBitmap.getWidth()) / 2,
                        (Application.screenWidth - scaleBitmap.getHeight()) / 2,
                        new Paint());
                if (AdMediaHelper.frameOverlayApplied) {
                    // The combined image is screenHeight square, with bitmap underneath and
                    // the sticker layer on top.
                    Bitmap bitmap2 = Bitmap.createBitmap(Application.screenHeight, Application.screenHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap2);
                    canvas.drawBitmap(this.activity.bitmap, 0.0f, 0.0f, null);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                    // Each export writes the same overlay.png in exportDir, replacing any earlier
                    // one.
                    AdMediaHelper.overlayPath = AdMediaHelper.exportDir + "/overlay" + ".png";
                    FileOutputStream overlayOut = new FileOutputStream(new File(AdMediaHelper.overlayPath));
                    bitmap2.compress(Bitmap.CompressFormat.PNG, 80, overlayOut);
                    overlayOut.close();
                } else {
                    AdMediaHelper.overlayPath = AdMediaHelper.exportDir + "/overlay" + ".png";
                    FileOutputStream overlayOut = new FileOutputStream(new File(AdMediaHelper.overlayPath));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, overlayOut);
                    overlayOut.close();
                }
            } else if (AdMediaHelper.frameOverlayApplied) {
                // With no stickers but a frame overlay, the activity's bitmap is written unchanged
                // as the overlay.
                AdMediaHelper.overlayPath = AdMediaHelper.exportDir + "/overlay" + ".png";
                FileOutputStream overlayOut = new FileOutputStream(new File(AdMediaHelper.overlayPath));
                this.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 80, overlayOut);
                overlayOut.close();
            } else {
                // A null overlayPath means no overlay file exists for this export.
                AdMediaHelper.overlayPath = null;
            }
        } catch (IOException e) {
            // A file that can't be written is logged, and the export continues without an
            // overlay.
            Log.e("AAA", "Overlay File Not Found : " + e.getMessage());
            // overlayPath is cleared only for IOException; other exceptions leave this method.
            AdMediaHelper.overlayPath = null;
        }
        BirthdayActivity birthdayActivity = this.activity;
        // The output file is set on the activity before the media store call and the writer both
        // use it.
        birthdayActivity.outputFile = new File(AdMediaHelper.outputPath);
        // On SDK levels above 28, the output file is registered with insertMediaToStore as
        // video/mp4 before rendering starts.
        if (Build.VERSION.SDK_INT > 28) {
            AdMediaHelper.insertMediaToStore(this.activity, birthdayActivity.outputFile, "video/mp4");
        }
        EffectManager effectManager = EffectManager.SingletonHolder.INSTANCE;
        int outputWidth = Application.screenHeight;
        int outputHeight = Application.screenWidth;
        File targetFile = this.activity.outputFile;
        VideoRenderTask renderListener = new VideoRenderTask(this.activity);
        // An invalid size is only logged, and setup goes on with it.
        if (outputWidth <= 0 || outputHeight <= 0) {
            Log.e("IEManager", "Output size invalid, width: " + outputWidth + ", height: " + outputHeight);
        }
        if (targetFile == null) {
            Log.e("IEManager", "Target file can not be null!");
        } else {
            // The writer receives the sum of all clip durations. For example, clips of 3000 and
            // 5000 give 8000.
            long totalDuration = 0L;
            for (EffectItem clip : (ArrayList<EffectItem>) effectManager.items) {
                totalDuration += clip.duration;
            }
            effectManager.writer = new VideoWriter(outputWidth, outputHeight, totalDuration, targetFile, renderListener);
            for (EffectItem clip : (ArrayList<EffectItem>) effectManager.items) {
                // Every clip shares the one writer. Any old bitmap is recycled and set to null
                // before load(false) runs.
                clip.writer = effectManager.writer;
                Bitmap clipBitmap = clip.bitmap;
                if (clipBitmap != null) {
                    clipBitmap.recycle();
                    clip.bitmap = null;
                }
                clip.load(false);
            }
            // Rendering continues on the worker after this method returns. VideoRenderTask was
            // handed to the writer with the activity.
            effectManager.worker.post(new ExportJob(effectManager));
        }
        // The soft keyboard is toggled after setup. A null manager skips the toggle.
        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }
}
