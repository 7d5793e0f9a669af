/*
 * Gives the sticker slide-up panel a listener whose slide and visibility callbacks both do
 * nothing.
 */
package ph.talrolor.birthdayvideomaker.act;

import com.mancj.slideup.SlideUp;

public final class PopupDismissListener implements SlideUp.Listener.Slide, SlideUp.Listener.Visibility {

    @Override
    public void onSlide(float percent) {
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }
}
