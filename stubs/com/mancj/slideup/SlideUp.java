// Stand-in for SlideUp-Android (com.mancj.slideup.SlideUp, not served here): slides a view in from
// its start gravity's edge (Gravity.TOP from above, else from below) and out again over the auto
// slide duration, telling its listeners the slide percent (0 shown, 100 hidden) and the visibility.
// With gestures on, dragging the view towards its edge and letting go past a third hides it.
package com.mancj.slideup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class SlideUp {
    private static final String TAG = "SlideUp";
    private final View view;
    private final List<Listener> listeners;
    private final boolean fromTop;
    private final boolean logging;
    private final int duration;
    private ValueAnimator animator;
    private float percent;

    SlideUp(SlideUpBuilder builder) {
        view = builder.sliderView;
        listeners = builder.listeners;
        // Any gravity other than Gravity.TOP slides vertically from below here, while the library
        // also slides the view in sideways for START and END.
        fromTop = builder.startGravity == Gravity.TOP;
        logging = builder.loggingEnabled;
        duration = builder.autoSlideDuration;
        if (builder.gesturesEnabled) {
            view.setOnTouchListener(new DragToHide());
        }
        if (builder.startState == State.HIDDEN) {
            setPercent(100f);
            setVisibility(View.GONE);
        } else {
            setPercent(0f);
            setVisibility(View.VISIBLE);
        }
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        slideTo(0f);
    }

    public void hide() {
        slideTo(100f);
    }

    private void slideTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(percent, target);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> setPercent((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && target >= 100f) {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void setPercent(float value) {
        percent = value;
        int height = view.getHeight();
        view.setTranslationY((fromTop ? -height : height) * value / 100f);
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Slide) {
                ((Listener.Slide) listener).onSlide(value);
            }
        }
    }

    private void setVisibility(int visibility) {
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
        if (logging) {
            Log.d(TAG, "visibility " + (visibility == View.VISIBLE ? "VISIBLE" : "GONE"));
        }
        for (Listener listener : listeners) {
            if (listener instanceof Listener.Visibility) {
                ((Listener.Visibility) listener).onVisibilityChanged(visibility);
            }
        }
    }

    private final class DragToHide implements View.OnTouchListener {
        private float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int height = Math.max(1, view.getHeight());
            float moved = (event.getRawY() - startY) * (fromTop ? -1 : 1);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    setPercent(Math.max(0f, Math.min(100f, moved * 100f / height)));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (moved > height / 3f) {
                        hide();
                    } else {
                        show();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    public enum State {
        HIDDEN, SHOWED
    }

    public interface Listener {
        interface Slide extends Listener {
            void onSlide(float percent);
        }

        interface Visibility extends Listener {
            void onVisibilityChanged(int visibility);
        }
    }
}
