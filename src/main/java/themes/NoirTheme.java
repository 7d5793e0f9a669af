/*
 * Removes all saturation, leaving grey, then applies contrast(1.7f) to that grey image.
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Noir: black and white with hard contrast.
 */
public class NoirTheme extends ThemeItem {

    public NoirTheme(Context context) {
        super(context);
        matrix.setSaturation(0f);
        matrix.postConcat(contrast(1.7f));
    }
}
