/*
 * Scales red and green to 0.75 and blue to 0.8, keeps alpha, then applies contrast(1.25f) to the
 * scaled colours.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Moody: darker, with deeper shadows.
 */
public class MoodyTheme extends ThemeItem {

    public MoodyTheme(Context context) {
        super(context);
        matrix.setScale(0.75f, 0.75f, 0.8f, 1f);
        matrix.postConcat(contrast(1.25f));
    }
}
