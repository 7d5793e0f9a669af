/*
 * Scales red to 1.15, green to 1.05 and blue to 0.8, then applies shift(12f, 6f, 0f) afterwards.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Warm: more red and yellow, less blue.
 */
public class WarmTheme extends ThemeItem {

    public WarmTheme(Context context) {
        super(context);
        matrix.setScale(1.15f, 1.05f, 0.8f, 1f);
        matrix.postConcat(shift(12f, 6f, 0f));
    }
}
