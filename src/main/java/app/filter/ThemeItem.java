/*
 * Applies a 4x5 colour matrix to a bitmap pixel by pixel, in plain Java, and returns a new
 * ARGB_8888 bitmap, leaving the source untouched. Static helpers build contrast and per-channel
 * shift matrices.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

/**
 * A colour look for photos: a ColorMatrix applied to every pixel. The base look leaves colours as
 * they are; each theme of themes.* sets its own matrix.
 */
public class ThemeItem {
    /**
     * A new ColorMatrix is the identity, so until it is changed, a pixel such as 0xFF336699 comes
     * out as 0xFF336699.
     */
    public final ColorMatrix matrix = new ColorMatrix();

    public ThemeItem(Context context) {
    }

    /**
     * Returns a new bitmap: the source's pixels through the matrix, each channel clamped to 0..255.
     */
    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The whole image is held as ints at once. A 4000 by 3000 photo needs 12 million ints,
        // about 48 MB, on top of the result bitmap.
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // The 20 values come row by row: 0-4 make red, 5-9 green, 10-14 blue and 15-19 alpha, each
        // from r, g, b, a plus a constant in the last column.
        float[] m = this.matrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            // The unsigned shift keeps alpha in 0..255; a signed shift of 0xFF000000 would give
            // -1.
            int a = color >>> 24;
            int r = (color >> 16) & 0xff;
            int g = (color >> 8) & 0xff;
            int b = color & 0xff;
            int nr = clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]);
            int ng = clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]);
            int nb = clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
            int na = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]);
            // Each channel is already within 0..255, so the shifted parts never overlap. na << 24
            // may set the sign bit, which is harmless for a packed colour.
            pixels[i] = (na << 24) | (nr << 16) | (ng << 8) | nb;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static int clamp(float value) {
        // Rounds half up inside the range: 127.5 gives 128, 127.4 gives 127, -3 gives 0 and 300
        // gives 255. NaN fails both tests and casts to 0.
        return value <= 0f ? 0 : value >= 255f ? 255 : (int) (value + 0.5f);
    }

    /**
     * Contrast around mid-grey: 1 keeps the image, above 1 spreads the tones apart.
     */
    public static ColorMatrix contrast(float contrast) {
        // The offset keeps 128 fixed. With contrast 1.5 the offset is -64, so 128 stays 128, 200
        // becomes 236 and 50 becomes 11, while alpha passes through unchanged.
        float offset = 128f * (1f - contrast);
        return new ColorMatrix(new float[]{
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0});
    }

    /**
     * Adds the given amounts to red, green and blue.
     */
    public static ColorMatrix shift(float red, float green, float blue) {
        // The amounts sit in the constant column, so shift(20, 0, -20) turns 100,100,100 into
        // 120,100,80 before clamping.
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, red,
                0, 1, 0, 0, green,
                0, 0, 1, 0, blue,
                0, 0, 0, 1, 0});
    }
}
