package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Noir: black and white with hard contrast.
 */
public class ThemeItem8 extends ThemeItem {

    public ThemeItem8(Context context) {
        super(context);
        matrix.setSaturation(0f);
        matrix.postConcat(contrast(1.7f));
    }
}
