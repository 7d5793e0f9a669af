package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Vivid: stronger colours and a little more contrast.
 */
public class ThemeItem5 extends ThemeItem {

    public ThemeItem5(Context context) {
        super(context);
        matrix.setSaturation(1.8f);
        matrix.postConcat(contrast(1.1f));
    }
}
