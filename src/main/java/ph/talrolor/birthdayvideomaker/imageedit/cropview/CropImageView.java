/*
 * Draws a bitmap scaled to fit and centred, dims everything outside a crop rectangle, and lets
 * touch move or resize that rectangle. setImageBitmap and onSizeChanged both call resetCropRect,
 * which waits until both a bitmap and a size exist, so whichever arrives last lays out the
 * rectangle. onTouchEvent picks a handle with findHandle on ACTION_DOWN and applies later moves
 * clamped to imageRect. getCroppedImage maps the rectangle from view pixels back to bitmap pixels.
 */
package ph.talrolor.birthdayvideomaker.imageedit.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap with a crop rectangle: drag a corner to resize it, drag inside to move it.
 */
public class CropImageView extends View {

    /**
     * Only ON exists; a null value means no guidelines.
     */
    public enum Guidelines {
        ON
    }

    /**
     * Where the cropped image was written.
     */
    public static class CropResult {
        public Uri uri;

        public CropResult(Uri uri) {
            this.uri = uri;
        }
    }

    /**
     * Handle codes beside the corner numbers 0 to 3, so they must not collide with those.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;

    public Bitmap bitmap;
    public Guidelines guidelines;
    /** Where the bitmap is drawn, in view coordinates. */
    public final RectF imageRect = new RectF();
    /** The crop rectangle, in view coordinates, always inside imageRect. */
    public final RectF cropRect = new RectF();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How close, in pixels (24 dp), a touch must come to a corner to grab it; twice this is the
     * smallest side the rectangle may have.
     */
    private final float touchRadius;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private int handle = NONE;
    /**
     * Previous touch point, used for the MOVE deltas.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A new bitmap discards any crop rectangle the user has set.
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize refits the image and resets the crop as well.
        resetCropRect();
    }

    /**
     * Fits the bitmap in the view and puts the crop rectangle over 80% of it.
     */
    private void resetCropRect() {
        // Before layout the size is 0, so the work waits for onSizeChanged.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole bitmap. Example: 1000x500 view and 2000x2000 bitmap
        // give scale 0.25 and a 500x500 image with left 250 and top 0.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        cropRect.set(imageRect);
        // Insets 10% on each side, leaving 80% of width and height; in the example 50 px per side,
        // so the crop spans 300..700 by 50..450.
        cropRect.inset(w * 0.1f, h * 0.1f);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Top and bottom bands span the full image width, while the side bands cover only the
        // crop's height, so the four areas never overlap.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, dimPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, dimPaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                // i = 1 and 2 split the rectangle into thirds in both directions.
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a bitmap touches are not consumed.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = findHandle(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (handle == MOVE) {
                    // Clamped so the rectangle stops at the image edges and keeps its size; 10 px
                    // from the left edge, a drag of -30 moves it only -10.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, x - lastX));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, y - lastY));
                    cropRect.offset(dx, dy);
                } else if (handle != NONE) {
                    moveCorner(handle, x, y);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the gesture.
            default:
                handle = NONE;
                break;
        }
        // Stored on every event, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
        // Returning true on ACTION_DOWN makes the following moves come to this view.
        return true;
    }

    /**
     * Corner 0..3 (left-top, right-top, left-bottom, right-bottom) near the point, MOVE inside the
     * rectangle, else NONE.
     */
    private int findHandle(float x, float y) {
        // Corners are tested before the interior, so a touch near a corner resizes instead of
        // moving; even numbers are left corners and numbers below 2 are top corners.
        for (int corner = 0; corner < 4; corner++) {
            float cx = corner % 2 == 0 ? cropRect.left : cropRect.right;
            float cy = corner < 2 ? cropRect.top : cropRect.bottom;
            if (Math.abs(x - cx) <= touchRadius && Math.abs(y - cy) <= touchRadius) {
                return corner;
            }
        }
        return cropRect.contains(x, y) ? MOVE : NONE;
    }

    private void moveCorner(int corner, float x, float y) {
        // Each side stays inside imageRect and at least 2 × touchRadius from the opposite side.
        // Example: with min 96 and right at 600, dragging left to 550 stops it at 504.
        float min = touchRadius * 2;
        if (corner % 2 == 0) {
            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - min));
        } else {
            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + min));
        }
        if (corner < 2) {
            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - min));
        } else {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + min));
        }
    }

    /**
     * The part of the bitmap under the crop rectangle, or the whole bitmap before the view is laid
     * out.
     */
    public Bitmap getCroppedImage() {
        if (imageRect.isEmpty()) {
            return bitmap;
        }
        // A single scale serves both axes because imageRect keeps the bitmap's aspect ratio: a
        // 2000 px bitmap shown 500 px wide gives 4, so crop left 300 on image left 250 maps to
        // 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        // Clamped so rounding cannot run past the bitmap's edge, and kept at least 1 px because
        // createBitmap rejects zero sizes.
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height() * scale)));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
