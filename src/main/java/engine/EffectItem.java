/*
 * Holds per-slide state shared between threads. load() decodes the bitmap on the calling thread
 * and sets textureDirty; on its next draw the GL thread's bindTexture() uploads the bitmap and
 * clears the flag. releaseGl() deletes the texture and the transition program, and marks a bitmap
 * it keeps for upload again. Timing is fixed at construction, while the transition and its length
 * can be changed later.
 */
package engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import app.effects.AbstractTransition;
import effects.VideoWriter;

/**
 * One slide of the timeline: the image at path, shown from start to end (ms), and the transition
 * that leads from it into the next slide during its last transitionDuration ms.
 */
public final class EffectItem {
    /**
     * The longer side of a bitmap loaded for the preview is at most this many pixels.
     */
    public static final int PREVIEW_SIZE = 1024;

    public final String path;
    public final long start;
    public final long end;
    /**
     * The length in ms; end must not be before start for this to be positive.
     */
    public final long duration;
    public Bitmap bitmap;
    public AbstractTransition transition;
    public long transitionDuration;
    /**
     * The export's writer, set while an export runs.
     */
    public VideoWriter writer;
    /**
     * The GL texture of bitmap; 0 until the GL thread uploads it.
     */
    public int texture;
    /**
     * Volatile because load() sets it off the GL thread while bindTexture() reads and clears it on
     * the GL thread.
     */
    public volatile boolean textureDirty;

    public EffectItem(String path, long start, long end) {
        this.path = path;
        this.start = start;
        this.end = end;
        this.duration = end - start;
    }

    /**
     * Decodes the image into bitmap: for the preview scaled down to PREVIEW_SIZE, for an export at
     * full size. The GL thread uploads it at its next frame.
     */
    public void load(boolean preview) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (preview) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            // The sample doubles until the longer side fits: 4000 x 3000 gives 4000/2 = 2000,
            // still too big, then 4000/4 = 1000, so sample 4 and a bitmap of about 1000 x 750.
            while (Math.max(options.outWidth, options.outHeight) / sample > PREVIEW_SIZE) {
                sample *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, so the second decode returns pixels.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        // When the decode fails, the previous bitmap and flag stay as they were.
        if (decoded == null) {
            Log.e("IEManager", "Image can not be decoded: " + path);
            return;
        }
        bitmap = decoded;
        // The flag tells bindTexture to upload on the GL thread's next call.
        textureDirty = true;
    }

    /**
     * Width over height of the image, 1 while none is loaded.
     */
    public float getRatio() {
        Bitmap b = bitmap;
        if (b == null || b.isRecycled() || b.getHeight() == 0) {
            return 1.0f;
        }
        // Example: a 1920 x 1080 bitmap gives 1.777.
        return (float) b.getWidth() / (float) b.getHeight();
    }

    /**
     * Start of the transition window into the next slide; end when there is no transition.
     */
    public long getTransitionStart() {
        if (transition == null || transitionDuration <= 0) {
            return end;
        }
        // The window is clamped to the slide. For start 0 and end 3000, a 1000 ms transition
        // starts at 2000, and a 5000 ms one starts at 0, taking the whole slide.
        return Math.max(start, end - transitionDuration);
    }

    /**
     * GL thread: uploads a newly loaded bitmap and returns the texture.
     */
    public int bindTexture() {
        Bitmap b = bitmap;
        // Only a new, live bitmap is uploaded; otherwise the existing texture id, or 0, is
        // returned unchanged.
        if (textureDirty && b != null && !b.isRecycled()) {
            // A texture id is generated once and reused for later uploads into it.
            if (texture == 0) {
                int[] ids = new int[1];
                GLES20.glGenTextures(1, ids, 0);
                texture = ids[0];
            }
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            // Linear filtering without mipmaps, and clamp to edge; GLES 2.0 needs both for
            // textures whose sides are not powers of two.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, b, 0);
            textureDirty = false;
        }
        return texture;
    }

    /**
     * GL thread: frees the texture and the transition's program.
     */
    public void releaseGl() {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
        // With the texture deleted, a bitmap still held has to be uploaded again into a new id on
        // the next bindTexture.
        textureDirty = bitmap != null;
        AbstractTransition t = transition;
        // The program is set to null so that renderFrame builds it again on first use.
        if (t != null && t.program != null) {
            t.program.release();
            t.program = null;
        }
    }
}
