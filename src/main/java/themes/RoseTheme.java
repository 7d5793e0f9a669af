/*
 * Scales red to 1.15, green to 0.9 and blue to 1.05, keeps alpha, then applies shift(20f, 0f, 12f)
 * afterwards.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Rose: a pink tint.
 */
public class RoseTheme extends ThemeItem {

    public RoseTheme(Context context) {
        super(context);
        matrix.setScale(1.15f, 0.9f, 1.05f, 1f);
        matrix.postConcat(shift(20f, 0f, 12f));
    }
}
