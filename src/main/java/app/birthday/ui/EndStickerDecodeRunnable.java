/*
 * A Runnable that keeps image bytes from its constructor and, when run, decodes them into a bitmap
 * and adds it as a new ImageEntity layer on TitleActivity's static endMotionView.
 */
package app.birthday.ui;

import android.graphics.BitmapFactory;

import entity.ImageEntity;
import ph.talrolor.birthdayvideomaker.act.TitleActivity;
import layer.LayerSettings;

public final class EndStickerDecodeRunnable implements Runnable {

    public final byte[] bytes;

    public EndStickerDecodeRunnable(byte[] bArr) {
        this.bytes = bArr;
    }

    /**
     * Adds the decoded bitmap as a layer sized to endMotionView's current size; it changes a view,
     * so it runs on the UI thread.
     */
    public final void run() {
        // The bytes are decoded on each run, not at construction, and the width and height are
        // read at that moment too.
        ImageEntity bitmapLayer = new ImageEntity(new LayerSettings(), BitmapFactory.decodeByteArray(this.bytes, 0, this.bytes.length), TitleActivity.endMotionView.getWidth(), TitleActivity.endMotionView.getHeight());
        TitleActivity.endMotionView.addEntity(bitmapLayer);
    }
}
