/*
 * Sets the theme's colour matrix to zero saturation, so each pixel becomes a grey of its own
 * luminance.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Black and white: all colour removed.
 */
public class BlackAndWhiteTheme extends ThemeItem {

    public BlackAndWhiteTheme(Context context) {
        super(context);
        matrix.setSaturation(0f);
    }
}
