/*
 * setScale replaces the whole matrix, so it runs first: red, green and blue are multiplied by 1.1
 * with alpha unchanged. postConcat then applies the shift(35, 35, 35) matrix after that scale.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Bright: everything lighter.
 */
public class BrightTheme extends ThemeItem {

    public BrightTheme(Context context) {
        super(context);
        matrix.setScale(1.1f, 1.1f, 1.1f, 1f);
        matrix.postConcat(shift(35f, 35f, 35f));
    }
}
