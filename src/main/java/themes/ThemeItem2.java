package themes;

import android.content.Context;
import android.graphics.ColorMatrix;

import app.filter.ThemeItem;

/**
 * Sepia: grey tones tinted brown.
 */
public class ThemeItem2 extends ThemeItem {

    public ThemeItem2(Context context) {
        super(context);
        matrix.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.89f, 0.71f, 1f);
        matrix.postConcat(tint);
    }
}
