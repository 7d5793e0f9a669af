package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Bright: everything lighter.
 */
public class ThemeItem9 extends ThemeItem {

    public ThemeItem9(Context context) {
        super(context);
        matrix.setScale(1.1f, 1.1f, 1.1f, 1f);
        matrix.postConcat(shift(35f, 35f, 35f));
    }
}
