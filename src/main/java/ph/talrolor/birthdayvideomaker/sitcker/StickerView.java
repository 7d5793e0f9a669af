/*
 * Keeps an ordered list of stickers, each placed by its own Matrix, and draws them over the child
 * views, last on top. A touch tries the selected sticker's corner icons first, then the stickers
 * from top to bottom. The hit sets mode, which steers every later event of the gesture. Drags and
 * two-finger gestures rebuild the matrix from downMatrix, the snapshot taken when the gesture
 * began, plus the total change since then. The icon listeners call back into removeCurrentSticker,
 * flipCurrentSticker and zoomAndRotateCurrentSticker, which rely on values set by startGesture.
 */
package ph.talrolor.birthdayvideomaker.sitcker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.sticker.ListenedDrawableSticker;
import app.sticker.Sticker;
import app.sticker.StickerRefreshTask;

/**
 * Holds stickers over the slideshow preview. Touching a sticker selects it (currentSticker) and one
 * finger drags it, two fingers scale and rotate it; the selected sticker gets an outline and the
 * corner icons, whose listeners act on it (delete, flip, scale and rotate). Drawing with no
 * sticker selected gives just the stickers.
 */
public class StickerView extends FrameLayout {

    /**
     * Hears of sticker operations; it has no required methods.
     */
    public interface StickerListener {
    }

    /**
     * Kept in mode between events. Set on ACTION_DOWN or ACTION_POINTER_DOWN and reset to
     * MODE_NONE when a finger lifts.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_DRAG = 1;
    public static final int MODE_ZOOM_WITH_TWO_FINGER = 2;
    public static final int MODE_ICON = 3;

    /**
     * Draw order: index 0 is drawn first, so the last sticker appears on top and is the first one
     * findStickerAt hits.
     */
    public final List<Sticker> stickers = new ArrayList<>();
    public final List<ListenedDrawableSticker> icons = new ArrayList<>();
    /**
     * May be null, or a sticker no longer in stickers. Drawing and icon lookup check both before
     * using it.
     */
    public Sticker currentSticker;
    public StickerListener onStickerOperationListener;
    public ListenedDrawableSticker currentIcon;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix as it was when the gesture started. Each move applies the whole
     * change since then to this copy, so rounding errors never add up.
     */
    public final Matrix downMatrix = new Matrix();
    public int mode = MODE_NONE;
    /**
     * Finger position at ACTION_DOWN. A drag moves the sticker by the current position minus this.
     */
    public float downX;
    public float downY;
    /**
     * Centre of the current sticker, and distance and angle from it to the finger (or between the
     * two fingers) when a scale/rotate gesture started.
     */
    public float midX;
    public float midY;
    public float oldDistance;
    public float oldRotation;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2f);
        this.borderPaint.setColor(Color.WHITE);
    }

    public void setIcons(List<ListenedDrawableSticker> icons) {
        // Copies the references into this view's own list, so later changes to the caller's list
        // have no effect.
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * Adds the sticker in the middle of the view, at once when the view is laid out, else once it
     * is.
     */
    public void addSticker(Sticker sticker) {
        // Before layout both sizes are 0, and showSticker would size and centre the sticker
        // against a 0 × 0 view.
        if (getWidth() > 0 && getHeight() > 0) {
            showSticker(sticker, 1);
        } else {
            post(new StickerRefreshTask(this, sticker));
        }
    }

    /**
     * Places the sticker, scaled so its longer side is half the view's shorter side; position 1 is
     * the centre of the view. The new sticker becomes the current one.
     */
    public void showSticker(Sticker sticker, int position) {
        // Sizes below 1 are raised to 1 so the scale below never divides by zero.
        float width = Math.max(1, sticker.getWidth());
        float height = Math.max(1, sticker.getHeight());
        // Makes the longer side half the view's shorter side. Example: a 1000×800 view and a
        // 200×100 sticker give 800 × 0.5 / 200 = 2, so the sticker shows as 400×200.
        float scale = Math.min(getWidth(), getHeight()) * 0.5f / Math.max(width, height);
        // Only reached when the view is 0 wide or tall; the sticker then keeps its own size.
        if (scale <= 0) {
            scale = 1f;
        }
        sticker.matrix.reset();
        // Scaling about the sticker's own centre leaves that centre at (width/2, height/2). In the
        // example that is (100, 50); the translate of (400, 350) then moves it to the view centre
        // (500, 400).
        sticker.matrix.postScale(scale, scale, width / 2f, height / 2f);
        if (position == 1) {
            sticker.matrix.postTranslate((getWidth() - width) / 2f, (getHeight() - height) / 2f);
        }
        // Added last, so it is drawn on top and is the first one hit.
        this.stickers.add(sticker);
        this.currentSticker = sticker;
        invalidate();
    }

    public void deselect() {
        this.currentSticker = null;
        invalidate();
    }

    public int getStickerCount() {
        return this.stickers.size();
    }

    public void removeCurrentSticker() {
        if (this.currentSticker != null) {
            // List.remove uses equals and removes the first matching entry.
            this.stickers.remove(this.currentSticker);
            this.currentSticker = null;
            invalidate();
        }
    }

    /**
     * Mirrors the current sticker left to right about its own centre.
     */
    public void flipCurrentSticker() {
        Sticker sticker = this.currentSticker;
        if (sticker != null) {
            // preScale mirrors in the sticker's own coordinates before its existing transform. Its
            // position, size and rotation on screen stay the same, and flipping twice restores the
            // matrix.
            sticker.matrix.preScale(-1f, 1f, sticker.getWidth() / 2f, sticker.getHeight() / 2f);
            // Tracks the parity of flips, so two flips give false again.
            sticker.flipped = !sticker.flipped;
            invalidate();
        }
    }

    /**
     * Scales and rotates the current sticker about its centre by how the finger moved against the
     * centre since the gesture started.
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Needs startGesture first. oldDistance is 0 when the gesture began exactly on the centre,
        // and the scale would divide by it.
        if (this.currentSticker == null || this.oldDistance <= 0) {
            return;
        }
        float distance = distance(this.midX, this.midY, event.getX(), event.getY());
        float rotation = angle(this.midX, this.midY, event.getX(), event.getY());
        applyScaleAndRotation(distance, rotation);
    }

    public void applyScaleAndRotation(float distance, float rotation) {
        Matrix matrix = this.currentSticker.matrix;
        // Starting from downMatrix makes the result depend only on where the finger is now.
        // Example: oldDistance 100 and distance 150 with rotations 0 and 30 scale by 1.5 and turn
        // 30° about (midX, midY). Callers make sure currentSticker is set and oldDistance is
        // positive.
        matrix.set(this.downMatrix);
        float scale = distance / this.oldDistance;
        matrix.postScale(scale, scale, this.midX, this.midY);
        matrix.postRotate(rotation - this.oldRotation, this.midX, this.midY);
        invalidate();
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float angle(float x1, float y1, float x2, float y2) {
        // Degrees in −180..180. Because y points down, positive values turn clockwise on screen;
        // (0,0) to (0,10) gives 90.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /**
     * Corner points of the sticker in view coordinates: top-left, top-right, bottom-left,
     * bottom-right as the user sees them.
     */
    public float[] mappedCorners(Sticker sticker) {
        // fillBoundPoints fills the corners in the sticker's own coordinates, and the matrix maps
        // them into view coordinates.
        sticker.fillBoundPoints(sticker.srcPoints);
        sticker.matrix.mapPoints(sticker.dstPoints, sticker.srcPoints);
        // This is the sticker's own dstPoints array, rewritten on every call, so read it before
        // mapping again. Indices 0–1 are top-left, 2–3 top-right, 4–5 bottom-left and 6–7
        // bottom-right.
        return sticker.dstPoints;
    }

    public boolean contains(Sticker sticker, float x, float y) {
        // Maps the touch back into the sticker's unrotated local space, where the hit test is a
        // plain rectangle check. A matrix that cannot be inverted, such as one scaled to 0, never
        // hits.
        Matrix inverse = new Matrix();
        if (!sticker.matrix.invert(inverse)) {
            return false;
        }
        float[] point = sticker.tmpPoints;
        point[0] = x;
        point[1] = y;
        // Maps in place through the sticker's tmpPoints array.
        inverse.mapPoints(point, 0, point, 0, 1);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= sticker.getWidth() && point[1] <= sticker.getHeight();
    }

    /**
     * Puts each icon (lastTouchX, lastTouchY) on its corner of the current sticker; its stickerId
     * is the corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
     */
    public void placeIcons() {
        // Requires a current sticker; both callers check for one first.
        float[] c = mappedCorners(this.currentSticker);
        for (ListenedDrawableSticker icon : this.icons) {
            // Clamped, so an id below 0 takes the top-left corner and one above 3 takes the
            // bottom-right. Example: id 3 reads c[6], c[7].
            int corner = Math.max(0, Math.min(3, icon.stickerId));
            icon.lastTouchX = c[corner * 2];
            icon.lastTouchY = c[corner * 2 + 1];
        }
    }

    public ListenedDrawableSticker findIconAt(float x, float y) {
        if (this.currentSticker == null || !this.stickers.contains(this.currentSticker)) {
            return null;
        }
        // Icons are placed afresh before testing because the sticker may have moved since the last
        // draw.
        placeIcons();
        for (ListenedDrawableSticker icon : this.icons) {
            // The hit radius is 1.5 × defaultSize, while the drawn icon reaches defaultSize from
            // the corner, so the touch area is larger than the image. Where areas overlap, the
            // first icon in the list wins.
            if (distance(icon.lastTouchX, icon.lastTouchY, x, y) <= icon.defaultSize * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    public Sticker findStickerAt(float x, float y) {
        // Searches from the end so the topmost sticker wins where stickers overlap.
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            if (contains(this.stickers.get(i), x, y)) {
                return this.stickers.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always appear above the child views.
        super.dispatchDraw(canvas);
        for (Sticker sticker : this.stickers) {
            sticker.draw(canvas);
        }
        Sticker current = this.currentSticker;
        if (current == null || !this.stickers.contains(current)) {
            return;
        }
        // The outline joins corners 0, 1, 3, 2 and back to 0, following the edges rather than the
        // diagonals.
        float[] c = mappedCorners(current);
        // Outline: top, right, bottom and left edges.
        canvas.drawLine(c[0], c[1], c[2], c[3], this.borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], this.borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], this.borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], this.borderPaint);
        placeIcons();
        for (ListenedDrawableSticker icon : this.icons) {
            // Each icon is scaled so its longer side is 2 × defaultSize and centred on its corner.
            // Example: defaultSize 30 and a 64×64 drawable give scale 60/64 = 0.9375, drawn from
            // (lastTouchX − 30, lastTouchY − 30).
            float size = icon.defaultSize * 2f;
            float scale = size / Math.max(1, Math.max(icon.getWidth(), icon.getHeight()));
            icon.matrix.reset();
            icon.matrix.postScale(scale, scale);
            icon.matrix.postTranslate(icon.lastTouchX - icon.getWidth() * scale / 2f, icon.lastTouchY - icon.getHeight() * scale / 2f);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = x;
                this.downY = y;
                // Icons are tested before stickers, so a corner icon that overlaps another sticker
                // still takes the touch.
                this.currentIcon = findIconAt(x, y);
                if (this.currentIcon != null) {
                    this.mode = MODE_ICON;
                    // Stores the sticker's centre and the finger's distance and angle from it,
                    // which ScaleListener needs on each move.
                    startGesture(x, y);
                    this.currentIcon.onTouchDown(this, event);
                } else {
                    // A miss also clears the selection, so tapping empty space hides the outline
                    // and icons.
                    this.currentSticker = findStickerAt(x, y);
                    if (this.currentSticker == null) {
                        this.mode = MODE_NONE;
                        invalidate();
                        // Returning false on ACTION_DOWN declines the gesture, so its remaining
                        // events are not delivered here.
                        return false;
                    }
                    this.mode = MODE_DRAG;
                    // Snapshot for the drag; each move adds the total offset to it.
                    this.downMatrix.set(this.currentSticker.matrix);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger on a chosen sticker starts zooming. A further finger restarts
                // from the current matrix.
                if (this.currentSticker != null && event.getPointerCount() >= 2) {
                    this.mode = MODE_ZOOM_WITH_TWO_FINGER;
                    // startGesture stores the snapshot and centre. Its distance and angle to
                    // finger 1 are then replaced by those between the two fingers, while the pivot
                    // stays the sticker's centre.
                    startGesture(event.getX(1), event.getY(1));
                    this.oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    this.oldRotation = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_DRAG && this.currentSticker != null) {
                    // Example: down at (100,100) and now at (130,90) moves the sticker 30 px right
                    // and 10 px up from where it started.
                    this.currentSticker.matrix.set(this.downMatrix);
                    this.currentSticker.matrix.postTranslate(x - this.downX, y - this.downY);
                    invalidate();
                } else if (this.mode == MODE_ZOOM_WITH_TWO_FINGER && this.currentSticker != null && event.getPointerCount() >= 2) {
                    // Uses the first two pointers, indices 0 and 1.
                    applyScaleAndRotation(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else if (this.mode == MODE_ICON && this.currentIcon != null) {
                    this.currentIcon.onTouchMove(this, event);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The icon gets its release on ACTION_CANCEL as well, wherever the finger is.
                if (this.mode == MODE_ICON && this.currentIcon != null) {
                    this.currentIcon.onTouchUp(this, event);
                }
                this.mode = MODE_NONE;
                this.currentIcon = null;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the gesture, so the remaining finger's moves are
                // ignored until a new touch.
                this.mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Remembers the current sticker's matrix, its centre, and the distance and angle from that
     * centre to the point (x, y).
     */
    public void startGesture(float x, float y) {
        Sticker sticker = this.currentSticker;
        if (sticker == null) {
            return;
        }
        this.downMatrix.set(sticker.matrix);
        // The centre starts in the sticker's own coordinates and is mapped into view coordinates,
        // so it reflects any drag, scale or rotation already applied.
        sticker.center[0] = sticker.getWidth() / 2f;
        sticker.center[1] = sticker.getHeight() / 2f;
        sticker.matrix.mapPoints(sticker.center);
        this.midX = sticker.center[0];
        this.midY = sticker.center[1];
        // Example: centre at (500,400) and finger at (600,400) give oldDistance 100 and
        // oldRotation 0.
        this.oldDistance = distance(this.midX, this.midY, x, y);
        this.oldRotation = angle(this.midX, this.midY, x, y);
    }
}
