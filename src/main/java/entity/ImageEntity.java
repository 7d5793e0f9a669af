package entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import layer.LayerSettings;

/**
 * A picture (sticker) on a MotionView. It starts with its longer side at half the canvas's shorter
 * side.
 */
public class ImageEntity extends MotionEntity {
    public Bitmap bitmap;

    public ImageEntity(LayerSettings layer, Bitmap bitmap, int canvasWidth, int canvasHeight) {
        super(layer, canvasWidth, canvasHeight);
        this.bitmap = bitmap;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        int shorterSide = Math.min(canvasWidth, canvasHeight);
        if (longer > 0 && shorterSide > 0) {
            this.fitScale = shorterSide * 0.5f / longer;
        }
    }

    @Override
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return this.bitmap.getHeight();
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        if (!this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
        }
    }

    @Override
    public void release() {
        if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
