/*
 * Subclasses override only the hooks they need: both callbacks default to doing nothing, and
 * isScoped defaults to false.
 */
package tasks;

/**
 * Base of app.collections.NullFuture: a task told when it resumes and when it completes.
 */
public abstract class AbstractTask<T> {
    public void onResume(Object result) {
    }

    public void onComplete(Object result) {
    }

    public boolean isScoped() {
        return false;
    }
}
