/*
 * Adds the text and its Font to the inherited placement; both start null.
 */
package layer;

/**
 * Layer of a text entity: the text and its font.
 */
public class TextLayer extends LayerSettings {
    public String text;
    public Font font;
}
