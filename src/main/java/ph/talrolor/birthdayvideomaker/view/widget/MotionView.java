/*
 * Draws a list of MotionEntity objects over its child views and turns touches into selection,
 * drag, pinch-scale and rotation of those entities. onTouchEvent handles two-finger gestures
 * itself and hands single-finger touches to the GestureDetector, whose listener drags on scroll
 * and reports double taps. Selection lives both in selectedEntity and in each entity's isSelected
 * flag, and selectEntity is the one place that updates both and notifies the callback. List order
 * is z-order: later entries are drawn last and hit-tested first.
 */
package ph.talrolor.birthdayvideomaker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import entity.MotionEntity;

/**
 * Holds text and picture entities over a photo. Touching an entity selects the topmost one under
 * the finger and a touch elsewhere clears the selection; one finger drags the selected entity, two
 * fingers scale and rotate it, and a double tap on an entity tells the callback.
 */
public class MotionView extends FrameLayout {

    /**
     * Both methods are optional.
     */
    public interface MotionViewCallback {
        default void onEntitySelected(MotionEntity entity) {
        }

        default void onDoubleTap() {
        }
    }

    public final List<MotionEntity> entities = new ArrayList<>();
    public MotionEntity selectedEntity;
    public MotionViewCallback motionViewCallback;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handles taps, double taps and drags. onTouchEvent only passes events to it when fewer than
     * two fingers are down or nothing is selected.
     */
    public final GestureDetector gestureDetector;
    /**
     * Two-finger state: distance and angle between the fingers when the gesture started, and the
     * selected entity's scale and rotation at that time.
     */
    public float startDistance;
    public float startAngle;
    public float startScale;
    public float startRotation;

    public MotionView(Context context) {
        this(context, null);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3f);
        this.borderPaint.setColor(Color.WHITE);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouchEvent return true, so the view keeps receiving
                // the rest of the gesture for scrolls and double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap on an entity selects it and fires onDoubleTap; a double tap on
                // empty space does nothing.
                MotionEntity entity = findEntityAt(e.getX(), e.getY());
                if (entity != null) {
                    selectEntity(entity, true);
                    if (motionViewCallback != null) {
                        motionViewCallback.onDoubleTap();
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while one finger is down; two-finger moves belong to the pinch branch
                // in onTouchEvent.
                if (selectedEntity != null && e2.getPointerCount() == 1) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated. A finger moving 10 px right gives a distanceX of -10 and
                    // moves the entity 10 px right.
                    selectedEntity.moveBy(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    /**
     * Adds the entity on top of the others and selects it.
     */
    public void addEntity(MotionEntity entity) {
        // A null entity is ignored.
        if (entity != null) {
            this.entities.add(entity);
            selectEntity(entity, true);
        }
    }

    public MotionEntity getSelectedEntity() {
        return this.selectedEntity;
    }

    /**
     * Selects the entity (null clears the selection); the callback hears of it when updateCallback
     * is true.
     */
    public void selectEntity(MotionEntity entity, boolean updateCallback) {
        // The old entity's flag is cleared before the new one is set, so at most one entity reads
        // as selected, even when the same entity is selected again.
        if (this.selectedEntity != null) {
            this.selectedEntity.isSelected = false;
        }
        if (entity != null) {
            entity.isSelected = true;
        }
        this.selectedEntity = entity;
        invalidate();
        if (updateCallback && this.motionViewCallback != null) {
            // The callback receives null when the selection is cleared.
            this.motionViewCallback.onEntitySelected(entity);
        }
    }

    public MotionEntity findEntityAt(float x, float y) {
        // Searched from the end because later entries are drawn last and so lie on top; the first
        // hit is the topmost entity.
        for (int i = this.entities.size() - 1; i >= 0; i--) {
            if (this.entities.get(i).contains(x, y)) {
                return this.entities.get(i);
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first and entities after them, so entities appear over the photo and
        // any child views.
        super.dispatchDraw(canvas);
        for (MotionEntity entity : this.entities) {
            entity.draw(canvas, this.borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() >= 2 && this.selectedEntity != null) {
            // Fingers 0 and 1 define the gesture; any further fingers are ignored.
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            float distance = (float) Math.hypot(dx, dy);
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
            int action = event.getActionMasked();
            // A second finger landing captures the start values that each later move is measured
            // against.
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                this.startDistance = distance;
                this.startAngle = angle;
                this.startScale = this.selectedEntity.layer.scale;
                this.startRotation = this.selectedEntity.layer.rotation;
            } else if (action == MotionEvent.ACTION_MOVE && this.startDistance > 0) {
                // Scale follows the ratio of the finger distances, floored at 0.1. Started at 200
                // px and scale 1, a spread to 300 px gives 1.5, while a pinch to 10 px gives 0.1
                // rather than 0.05.
                this.selectedEntity.layer.scale = Math.max(0.1f, this.startScale * distance / this.startDistance);
                // Rotation adds the change in finger angle, in degrees: 30 degrees at the start
                // and 75 degrees now turns the entity 45 degrees from where it began.
                this.selectedEntity.layer.rotation = this.startRotation + angle - this.startAngle;
                invalidate();
            }
            // Every multi-finger event on a selection is consumed here, so the gesture detector
            // never sees it.
            return true;
        }
        // Any event outside a two-finger gesture clears the capture, so the next pinch must start
        // with a fresh second finger landing.
        this.startDistance = 0;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A touch off every entity clears the selection and passes on to the views below.
            MotionEntity touched = findEntityAt(event.getX(), event.getY());
            if (touched == null) {
                if (this.selectedEntity != null) {
                    selectEntity(null, true);
                }
                // Returning false on the down means this view gets no further events of that
                // gesture.
                return false;
            }
            // Stops the parent from intercepting, so a scrolling container does not take over a
            // drag on an entity.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Touching the entity that is already selected does not notify the callback again.
            if (touched != this.selectedEntity) {
                selectEntity(touched, true);
            }
        }
        return this.gestureDetector.onTouchEvent(event);
    }
}
