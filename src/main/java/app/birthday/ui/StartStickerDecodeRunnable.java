/*
 * A Runnable that keeps image bytes from its constructor. Each run decodes them into a bitmap,
 * wraps it in an ImageEntity with fresh LayerSettings sized to TitleActivity.startMotionView, and
 * adds it to that view. EndStickerDecodeRunnable does the same for endMotionView.
 */
package app.birthday.ui;

import android.graphics.BitmapFactory;

import ph.talrolor.birthdayvideomaker.act.TitleActivity;
import entity.ImageEntity;
import layer.LayerSettings;

/**
 * Decodes image bytes and adds them as a bitmap layer to the start motion view.
 */
public final class StartStickerDecodeRunnable implements Runnable {
    public final byte[] imageBytes;

    @Override // java.lang.Runnable
    public final void run() {
        LayerSettings layerSettings = new LayerSettings();
        byte[] bArr = this.imageBytes;
        // Size is read when the task runs. Before layout both are 0, and it touches views, so it
        // must run on the UI thread.
        ImageEntity bitmapLayer = new ImageEntity(layerSettings, BitmapFactory.decodeByteArray(bArr, 0, bArr.length), TitleActivity.startMotionView.getWidth(), TitleActivity.startMotionView.getHeight());
        // Every run adds a new entity, so running the same instance twice puts two identical
        // layers on the view.
        TitleActivity.startMotionView.addEntity(bitmapLayer);
    }

    public StartStickerDecodeRunnable(byte[] bArr) {
        this.imageBytes = bArr;
    }
}
