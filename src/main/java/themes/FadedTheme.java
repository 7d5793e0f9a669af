/*
 * Builds a colour matrix that lowers saturation to 0.55, then applies contrast(0.75f) and
 * shift(18f, 18f, 12f) after it, in that order.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Faded: weak colours, low contrast and lifted blacks.
 */
public class FadedTheme extends ThemeItem {

    public FadedTheme(Context context) {
        super(context);
        matrix.setSaturation(0.55f);
        matrix.postConcat(contrast(0.75f));
        matrix.postConcat(shift(18f, 18f, 12f));
    }
}
