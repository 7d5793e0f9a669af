/*
 * Holds a source bitmap and a theme, which SetSourceCommand and SelectThemeCommand change when its
 * queue runs. render applies those pending changes first, then filters the source.
 */
package app.filter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Renders a source bitmap through a theme. Commands queued on queue (theme and source changes) are
 * carried out at the next render().
 */
public class FilterSession {
    public final FilterQueue queue;
    public Bitmap source;
    public ThemeItem theme;

    public FilterSession(Context context) {
        this.queue = new FilterQueue(this);
    }

    /**
     * The source through the theme as a new bitmap; the source itself without a theme, null
     * without a source.
     */
    public Bitmap render() {
        // Draining the queue first means everything enqueued before this call counts. After set
        // source and then select theme are queued, one render already uses both.
        this.queue.runAll();
        if (this.source == null) {
            return null;
        }
        // Without a theme the same source object is handed back, not a copy.
        return this.theme == null ? this.source : this.theme.apply(this.source);
    }
}
