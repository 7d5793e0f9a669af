package app.birthday.ui;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import app.ads.StorageUtils;

public final class FramesSaveRunnable implements Runnable {
    public final FrameOverlayLoadTask task;

    public FramesSaveRunnable(FrameOverlayLoadTask overlayLoadTask) {
        this.task = overlayLoadTask;
    }

    @Override
    public final void run() {
        if (this.task.activity.framePanel.getVisibility() == View.VISIBLE) {
            this.task.activity.framePanel.setVisibility(View.GONE);
        }
        this.task.activity.frameImage.setImageBitmap(this.task.activity.bitmap);
        // The file name is fixed, so each load overwrites frames.png; PNG ignores the quality
        // value 80, and a write failure is printed and clears outputPath.
        this.task.activity.outputPath = StorageUtils.tempMediaDir.getAbsolutePath() + "/frames" + ".png";
        File file = new File(this.task.activity.outputPath);
        try {
            FileOutputStream out = new FileOutputStream(file);
            this.task.activity.bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.task.activity.outputPath = null;
        }
    }
}
