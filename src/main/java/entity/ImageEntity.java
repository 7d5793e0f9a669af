/*
 * Gives a bitmap entity a starting fit scale taken from the canvas size.
 */
package entity;

import android.graphics.Bitmap;

import layer.LayerSettings;

/**
 * A picture (sticker) on a MotionView. It starts with its longer side at half the canvas's shorter
 * side.
 */
public class ImageEntity extends MotionEntity {

    public ImageEntity(LayerSettings layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int shorterSide = Math.min(canvasWidth, canvasHeight);
        // Example: a 2000x1000 bitmap on a 1080x1920 canvas gives 1080 * 0.5 / 2000 = 0.27. If
        // either size is zero, the fit scale stays 1.
        if (longer > 0 && shorterSide > 0) {
            this.fitScale = shorterSide * 0.5f / longer;
        }
    }
}
