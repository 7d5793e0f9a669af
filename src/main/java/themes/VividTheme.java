/*
 * Raises saturation to 1.8, then applies contrast(1.1f) to the more saturated result.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Vivid: stronger colours and a little more contrast.
 */
public class VividTheme extends ThemeItem {

    public VividTheme(Context context) {
        super(context);
        matrix.setSaturation(1.8f);
        matrix.postConcat(contrast(1.1f));
    }
}
