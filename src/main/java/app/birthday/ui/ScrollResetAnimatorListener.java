/*
 * When an animator ends, scrolls ImageEditActivity's static mainButtonScroll view back to its left
 * edge over one second.
 */
package app.birthday.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import ph.talrolor.birthdayvideomaker.act.ImageEditActivity;

public final class ScrollResetAnimatorListener extends AnimatorListenerAdapter {
    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // ObjectAnimator drives the scrollX property through setScrollX, from its current value to
        // 0.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(ImageEditActivity.mainButtonScroll, "scrollX", 0);
        ofInt.setDuration(1000L);
        ofInt.start();
    }
}
