/*
 * Keeps an entity's position as fractions of the canvas in its LayerSettings and rebuilds the
 * Matrix from them on every draw or hit test. As a result, changes to the layer fields appear on
 * the next draw or contains call. Subclasses supply the bitmap, and the move methods turn pixel
 * offsets back into fractions.
 */
package entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import layer.LayerSettings;

/**
 * Something placed on a MotionView. Its content is getWidth() x getHeight() pixels, drawn scaled by
 * the fit scale times layer.scale, rotated by layer.rotation, mirrored when layer.flipped, with its
 * centre at (layer.x * canvasWidth, layer.y * canvasHeight).
 */
public abstract class MotionEntity {
    public final LayerSettings layer;
    public final Matrix matrix = new Matrix();
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Scale that gives the content its starting size on the canvas.
     */
    public float fitScale = 1f;
    /**
     * This only decides whether draw adds the outline.
     */
    public boolean isSelected;
    /**
     * The content, drawn at the entity's matrix.
     */
    public Bitmap bitmap;

    public MotionEntity(LayerSettings layer, int canvasWidth, int canvasHeight) {
        this.layer = layer;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    /**
     * Both sizes read the bitmap, so a subclass must assign it before the entity is measured,
     * drawn or hit-tested.
     */
    public int getWidth() {
        return this.bitmap.getWidth();
    }

    public int getHeight() {
        return this.bitmap.getHeight();
    }

    public void drawContent(Canvas canvas, Paint paint) {
        if (!this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, paint);
        }
    }

    /**
     * Frees the bitmap once the entity is removed from its view.
     */
    public void release() {
        if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }

    public final PointF absoluteCenter() {
        return new PointF(this.layer.x * this.canvasWidth, this.layer.y * this.canvasHeight);
    }

    public final void moveCenterTo(PointF center) {
        // On a zero-sized canvas the division would be by zero, so the position is left unchanged.
        if (this.canvasWidth > 0 && this.canvasHeight > 0) {
            this.layer.x = center.x / this.canvasWidth;
            this.layer.y = center.y / this.canvasHeight;
        }
    }

    public final void moveBy(float dx, float dy) {
        PointF center = absoluteCenter();
        center.offset(dx, dy);
        moveCenterTo(center);
    }

    public final void updateMatrix() {
        // The order matters: centre the content on the origin, scale it and mirror it through the
        // negative x scale, rotate it about that centre, then move it to the canvas point.
        // Example: a 200x100 bitmap at scale 0.5 with no rotation and centre (540, 960) maps its
        // corner (0, 0) to (490, 935).
        float scale = this.fitScale * this.layer.scale;
        this.matrix.reset();
        this.matrix.postTranslate(-getWidth() / 2f, -getHeight() / 2f);
        this.matrix.postScale(this.layer.flipped ? -scale : scale, scale);
        this.matrix.postRotate(this.layer.rotation);
        PointF center = absoluteCenter();
        this.matrix.postTranslate(center.x, center.y);
    }

    /**
     * True when the canvas point lies on the entity's content.
     */
    public final boolean contains(float x, float y) {
        updateMatrix();
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix singular, so no point counts as a hit.
        if (!this.matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The point is mapped back into content pixels and checked against the bitmap bounds,
        // edges included.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /**
     * Draws the content; a selected entity also gets its outline drawn with borderPaint.
     */
    public final void draw(Canvas canvas, Paint borderPaint) {
        updateMatrix();
        canvas.save();
        canvas.concat(this.matrix);
        drawContent(canvas, null);
        canvas.restore();
        if (this.isSelected && borderPaint != null) {
            // The corners go through the same matrix, so the outline follows rotation and
            // mirroring. The modulo 8 makes the last edge run back to the first corner.
            float[] corners = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
            this.matrix.mapPoints(corners);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], borderPaint);
            }
        }
    }
}
