/*
 * A command that, when FilterQueue.runAll reaches it, sets the session's theme. A null theme makes
 * render return the source unchanged.
 */
package app.filter;

/**
 * Makes the theme the session's look.
 */
public class SelectThemeCommand implements Runnable {
    public final FilterQueue queue;
    public final ThemeItem theme;

    public SelectThemeCommand(FilterQueue queue, ThemeItem theme) {
        this.queue = queue;
        this.theme = theme;
    }

    @Override
    public void run() {
        this.queue.session.theme = this.theme;
    }
}
