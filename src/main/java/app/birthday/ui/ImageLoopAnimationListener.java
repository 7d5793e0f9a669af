/*
 * Starts the same Animation on its ImageView again each time it ends, so the image animates with
 * no gap for as long as this listener stays attached.
 */
package app.birthday.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class ImageLoopAnimationListener implements Animation.AnimationListener {
    public final Animation animation;
    public final ImageView imageView;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        // No start offset is set here, so any offset already on the Animation object stays in
        // effect.
        this.imageView.startAnimation(this.animation);
    }

    public ImageLoopAnimationListener(Animation animation, ImageView imageView) {
        this.imageView = imageView;
        this.animation = animation;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
