package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Black and white: all colour removed.
 */
public class ThemeItem1 extends ThemeItem {

    public ThemeItem1(Context context) {
        super(context);
        matrix.setSaturation(0f);
    }
}
