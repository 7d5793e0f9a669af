/*
 * Feeds each animation frame's value into a CircularProgressButton as its progress.
 */
package app.birthday.ui;

import android.animation.ValueAnimator;

import com.dd.CircularProgressButton;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressButton button;

    public ProgressAnimatorListener(CircularProgressButton circularProgressButton) {
        this.button = circularProgressButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator that produces Integer values, such as one built from ints. A
        // float animator would fail here with ClassCastException.
        Integer animatedProgress = (Integer) valueAnimator.getAnimatedValue();
        this.button.setProgress(animatedProgress);
    }
}
