/*
 * Public mutable fields with no defaults, so name, imageData and both flag strings start null
 * until filled.
 */
package model;

/**
 * One row of a font or sticker list built from the assets: the font file name or the sticker's PNG
 * bytes, and two flags kept as the strings "true"/"false": available (the row can be tapped) and
 * selected (the row is highlighted).
 */
public class AssetItem {
    public String name;
    public byte[] imageData;
    public String available;
    public String selected;
}
