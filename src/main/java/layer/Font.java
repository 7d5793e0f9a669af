/*
 * A mutable style holder with no defaults, so color and size start at 0 and typeface at null.
 */
package layer;

/**
 * Style of a text layer. size is a fraction of the canvas width (0.075 draws the text 7.5% of the
 * width tall) and typeface a FontManager key such as "font1".
 */
public class Font {
    public int color;
    public float size;
    public String typeface;
}
