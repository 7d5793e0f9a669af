package disposable;

import io.reactivex.disposables.Disposable;

/**
 * The singleton instance of a Disposable that is always considered disposed.
 */
public enum DisposedDisposable implements Disposable {
    DISPOSED;

    /**
     * Nothing to release; AtomicDisposable compares against DISPOSED by identity.
     */
    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isDisposed() {
        return true;
    }
}
