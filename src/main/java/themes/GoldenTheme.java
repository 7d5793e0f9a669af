/*
 * Lowers saturation to 0.8, scales red by 1.1, green by 1 and blue by 0.65, then applies
 * shift(20f, 14f, 0f); each postConcat acts on the result of the steps before it.
 */
package themes;

import android.content.Context;
import android.graphics.ColorMatrix;

import app.filter.ThemeItem;

/**
 * Golden: a yellow, slightly faded glow.
 */
public class GoldenTheme extends ThemeItem {

    public GoldenTheme(Context context) {
        super(context);
        matrix.setSaturation(0.8f);
        // A separate matrix is needed because setScale on matrix itself would reset it and lose
        // the saturation step.
        ColorMatrix tint = new ColorMatrix();
        tint.setScale(1.1f, 1.0f, 0.65f, 1f);
        matrix.postConcat(tint);
        matrix.postConcat(shift(20f, 14f, 0f));
    }
}
