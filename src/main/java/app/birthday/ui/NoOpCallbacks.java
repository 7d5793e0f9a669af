/*
 * Empty slide and visibility callbacks for SlideUp, so a listener can be registered without
 * reacting to any change.
 */
package app.birthday.ui;

import com.mancj.slideup.SlideUp;

public final class NoOpCallbacks implements SlideUp.Listener.Slide, SlideUp.Listener.Visibility {
    @Override
    public final void onSlide(float percent) {
    }

    @Override
    public final void onVisibilityChanged(int visibility) {
    }
}
