/*
 * Scales red to 0.85 and blue to 1.2, with green and alpha unchanged, so a red of 200 becomes 170
 * and a blue of 100 becomes 120. The shift(0, 4, 14) matrix is applied after the scale.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Cool: more blue, less red.
 */
public class CoolTheme extends ThemeItem {

    public CoolTheme(Context context) {
        super(context);
        matrix.setScale(0.85f, 1f, 1.2f, 1f);
        matrix.postConcat(shift(0f, 4f, 14f));
    }
}
