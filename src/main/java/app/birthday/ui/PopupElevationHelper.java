/*
 * Sets a PopupWindow's elevation to 5 pixels so it casts a shadow.
 */
package app.birthday.ui;

import android.widget.PopupWindow;

public final class PopupElevationHelper {
    public static void applyElevation(PopupWindow popupWindow) {
        popupWindow.setElevation(5.0f);
    }
}
