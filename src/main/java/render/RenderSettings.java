/*
 * Holds a single static mode flag read across the export; the private constructor stops instances.
 */
package render;

/**
 * Render settings shared by the export. mode 0 is the only mode: frames are drawn at the output size.
 */
public final class RenderSettings {
    public static int mode;

    private RenderSettings() {
    }
}
