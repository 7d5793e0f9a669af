/*
 * Base for items drawn on a sticker canvas. Subclasses supply size, drawable and drawing, while
 * this class owns the transform matrix and scratch arrays sized for a 3x3 matrix, four corner
 * points and one center point. The arrays are allocated once and are final, so callers reuse them
 * rather than allocating per frame.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    public final float[] matrixValues;
    public final float[] srcPoints;
    public final float[] center;
    public final float[] dstPoints;
    public final float[] tmpPoints;
    public final RectF dstRect;
    public final Matrix matrix;
    /**
     * When true, fillBoundPoints swaps the left and right x values.
     */
    public boolean flipped;

    public abstract void draw(Canvas canvas);

    // Corner points as top-left, top-right, bottom-left, bottom-right; mirrored horizontally when flipped.
    public final void fillBoundPoints(float[] points) {
        // The array must hold at least eight floats. With width 100 and height 50, unflipped gives
        // 0,0 100,0 0,50 100,50, and flipped gives 100,0 0,0 100,50 0,50.
        if (!this.flipped) {
            points[0] = 0f;
            points[1] = 0f;
            points[2] = (float) getWidth();
            points[3] = 0f;
            points[4] = 0f;
            points[5] = (float) getHeight();
            points[6] = (float) getWidth();
            points[7] = (float) getHeight();
        } else {
            points[0] = (float) getWidth();
            points[1] = 0f;
            points[2] = 0f;
            points[3] = 0f;
            points[4] = (float) getWidth();
            points[5] = (float) getHeight();
            points[6] = 0f;
            points[7] = (float) getHeight();
        }
    }


    public abstract Drawable getDrawable();

    public abstract int getHeight();

    public abstract int getWidth();

    /**
     * Every array starts zeroed and the matrix starts as identity.
     */
    public Sticker() {
        this.matrixValues = new float[9];
        this.srcPoints = new float[8];
        this.center = new float[2];
        this.dstPoints = new float[8];
        this.tmpPoints = new float[8];
        this.dstRect = new RectF();
        this.matrix = new Matrix();
    }
}
