/*
 * Keeps an immutable pixel size and derives an aspect ratio from it.
 */
package gl.target;

/**
 * The pixel size a transition draws into: the preview surface or an export frame. Its ratio is the
 * value of the shaders' ratio uniform.
 */
public final class RenderTarget {
    public final int width;
    public final int height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Width over height; a square target gives 1.
     */
    public float getRatio() {
        // A zero height would make the float division give Infinity or NaN, so it falls back to 1;
        // 1920 by 1080 gives about 1.78.
        return height == 0 ? 1.0f : (float) width / (float) height;
    }
}
