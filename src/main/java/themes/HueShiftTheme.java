/*
 * Sets a matrix that rotates the colour channels and keeps alpha: new red is old green, new green
 * is old blue, new blue is old red, so (255, 0, 0) comes out as (0, 0, 255).
 */
package themes;

import android.content.Context;

import app.filter.ThemeItem;

/**
 * Shifted hues: red takes the green channel, green the blue and blue the red, turning every hue a
 * third of the way round the colour wheel.
 */
public class HueShiftTheme extends ThemeItem {

    public HueShiftTheme(Context context) {
        super(context);
        matrix.set(new float[]{
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }
}
