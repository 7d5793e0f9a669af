/*
 * Loops an animation on an ImageView by restarting the stored Animation from onAnimationEnd. The
 * start and repeat callbacks do nothing.
 */
package app.birthday.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class ImageRestartAnimationListener implements Animation.AnimationListener {
    public final Animation animation;
    public final ImageView imageView;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // The stored animation is started, not the one passed in, so the listener can chain to an
        // animation other than the one that ended.
        this.imageView.startAnimation(this.animation);
    }

    public ImageRestartAnimationListener(Animation animation, ImageView imageView) {
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
