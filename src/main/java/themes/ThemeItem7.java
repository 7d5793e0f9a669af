package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Negative: every channel inverted.
 */
public class ThemeItem7 extends ThemeItem {

    public ThemeItem7(Context context) {
        super(context);
        matrix.set(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }
}
