/*
 * A mutable placement record; rotation and flipped keep Java's zero defaults, so a fresh layer is
 * upright and unmirrored.
 */
package layer;

/**
 * Where an entity of a MotionView sits: its centre as a fraction of the canvas width and height,
 * its scale on top of the entity's own fit scale, its rotation in degrees and whether it is
 * mirrored. A new layer sits in the middle of the canvas at its fit size.
 */
public class LayerSettings {
    public float x = 0.5f;
    public float y = 0.5f;
    public float scale = 1f;
    public float rotation;
    public boolean flipped;
}
