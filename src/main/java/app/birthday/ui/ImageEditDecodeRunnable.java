/*
 * Decodes the held image bytes into a bitmap and adds it to the shared motionView as a new
 * ImageEntity with fresh LayerSettings, sized to that view.
 */
package app.birthday.ui;

import android.graphics.BitmapFactory;

import entity.ImageEntity;
import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;
import layer.LayerSettings;

public final class ImageEditDecodeRunnable implements Runnable {
    public final byte[] bytes;

    public ImageEditDecodeRunnable(byte[] bArr) {
        this.bytes = bArr;
    }

    public final void run() {
        LayerSettings layerSettings = new LayerSettings();
        byte[] bArr = this.bytes;
        // The entity is given motionView's current width and height, so the view must already be
        // laid out. invalidate then asks for a redraw, which needs the UI thread.
        ImageEntity imageEntity = new ImageEntity(layerSettings, BitmapFactory.decodeByteArray(bArr, 0, bArr.length), ImageEditActivity.motionView.getWidth(), ImageEditActivity.motionView.getHeight());
        ImageEditActivity.motionView.addEntity(imageEntity);
        ImageEditActivity.motionView.invalidate();
    }
}
