/*
 * Callback through which a font list reports the picked row and that row's font path.
 */
package callbacks;

/**
 * Told which row of a font list was picked. fontPath is the asset path under "Font/", or null for
 * row 0, the default font.
 */
public interface FontSelectListener {

    void onFontSelected(int position, String fontPath);
}
