/*
 * When the animation it listens to ends, starts two Animation objects on four ImageViews.
 * firstAnimation runs on firstView and secondView, and secondAnimation runs on thirdView and
 * fourthView. Both views of a pair share one Animation instance, so they follow the same timing.
 */
package app.birthday.ui;

import android.view.animation.Animation;
import android.widget.ImageView;

public final class PairedImagesAnimationListener implements Animation.AnimationListener {
    public final ImageView firstView;
    public final Animation firstAnimation;
    public final ImageView secondView;
    public final ImageView thirdView;
    public final Animation secondAnimation;
    public final ImageView fourthView;

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.firstView.startAnimation(this.firstAnimation);
        // Starting the shared instance on the second view of the pair restarts it, which keeps
        // both views in step.
        this.secondView.startAnimation(this.firstAnimation);
        this.thirdView.startAnimation(this.secondAnimation);
        this.fourthView.startAnimation(this.secondAnimation);
    }

    /**
     * The arguments come in the order view, animation, view, view, animation, view. Swapping them
     * changes which views share which animation.
     */
    public PairedImagesAnimationListener(ImageView imageView, Animation animation, ImageView imageView2, ImageView imageView3, Animation animation2, ImageView imageView4) {
        this.firstView = imageView;
        this.firstAnimation = animation;
        this.secondView = imageView2;
        this.thirdView = imageView3;
        this.secondAnimation = animation2;
        this.fourthView = imageView4;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
