/*
 * Color picker change listener that ignores every color change it receives.
 */
package ph.talrolor.birthdayvideomaker.act;

import com.flask.colorpicker.OnColorChangedListener;

public final class NoOpColorListener implements OnColorChangedListener {
    @Override
    public final void onColorChanged(int color) {
    }
}
