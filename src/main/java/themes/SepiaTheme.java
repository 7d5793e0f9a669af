/*
 * Turns the image grey with zero saturation, then multiplies red, green and blue by 1, 0.89 and
 * 0.71, so a grey of 200 becomes (200, 178, 142).
 */
package themes;

import android.content.Context;
import android.graphics.ColorMatrix;

import app.filter.ThemeItem;

/**
 * Sepia: grey tones tinted brown.
 */
public class SepiaTheme extends ThemeItem {

    public SepiaTheme(Context context) {
        super(context);
        matrix.setSaturation(0f);
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1f, 0.89f, 0.71f, 1f);
        matrix.postConcat(tint);
    }
}
