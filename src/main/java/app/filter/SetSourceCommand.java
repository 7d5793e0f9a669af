/*
 * A command that, when FilterQueue.runAll reaches it, replaces the session's source bitmap. With a
 * null source, render returns null until another source is set.
 */
package app.filter;

import android.graphics.Bitmap;

/**
 * Makes the bitmap the session's source image.
 */
public class SetSourceCommand implements Runnable {
    public final FilterQueue queue;
    public final Bitmap source;

    public SetSourceCommand(FilterQueue queue, Bitmap source) {
        this.queue = queue;
        this.source = source;
    }

    @Override
    public void run() {
        this.queue.session.source = this.source;
    }
}
