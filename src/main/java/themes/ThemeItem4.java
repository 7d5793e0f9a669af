package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Cool: more blue, less red.
 */
public class ThemeItem4 extends ThemeItem {

    public ThemeItem4(Context context) {
        super(context);
        matrix.setScale(0.85f, 1f, 1.2f, 1f);
        matrix.postConcat(shift(0f, 4f, 14f));
    }
}
