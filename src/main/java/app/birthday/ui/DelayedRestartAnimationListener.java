/*
 * Restarts an animation on its ImageView each time it ends, with a two-second start offset, so the
 * image plays in a loop with a pause before each new run.
 */
package app.birthday.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class DelayedRestartAnimationListener implements Animation.AnimationListener {
    public final Animation animation;
    public final ImageView imageView;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // The offset is in milliseconds and is set on the stored Animation object, so it stays on
        // that instance for every later start.
        this.animation.setStartOffset(2000L);
        this.imageView.startAnimation(this.animation);
    }

    public DelayedRestartAnimationListener(Animation animation, ImageView imageView) {
        this.animation = animation;
        this.imageView = imageView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
