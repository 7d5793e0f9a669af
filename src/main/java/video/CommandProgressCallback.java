/*
 * Subclasses must implement all three methods; none has a default body, and the class holds no
 * state of its own.
 */
package video;

import java.io.File;

/**
 * Told about the frame encoding of an export, on the main thread: progress from 0 to 1, then the
 * encoded intermediate file, or a cancel.
 */
public abstract class CommandProgressCallback {
    public abstract void onProgress(float progress);

    public abstract void renderVideo(File file);

    public abstract void onCancel();
}
