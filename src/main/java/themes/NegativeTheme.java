/*
 * Maps each colour channel c to 255 − c and keeps alpha, so a red of 200 becomes 55 and black
 * becomes white.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Negative: every channel inverted.
 */
public class NegativeTheme extends ThemeItem {

    public NegativeTheme(Context context) {
        super(context);
        matrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
