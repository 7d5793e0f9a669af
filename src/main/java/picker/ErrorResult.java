/*
 * Pairs the failing query's listener with the Throwable that ResultRunnable passes to the picker's
 * showError.
 */
package picker;

/**
 * A failed gallery query.
 */
public class ErrorResult {
    public LoaderCallback callback;
    public Throwable error;

    public ErrorResult(LoaderCallback callback, Throwable error) {
        this.callback = callback;
        this.error = error;
    }
}
