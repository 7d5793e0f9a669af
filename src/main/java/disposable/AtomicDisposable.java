/*
 * Disposes a held disposable at most once by swapping in the DISPOSED marker; isDisposed only
 * checks for that marker.
 */
package disposable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds a disposable in an atomic reference and disposes it at most once.
 */
public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {
    @Override
    public final void dispose() {
        Disposable current = get();
        Disposable d = DisposedDisposable.DISPOSED;
        if (current != d) {
            // getAndSet lets exactly one racing caller receive the previous value; a null previous
            // value means nothing was held.
            current = getAndSet(d);
            if (current != d) {
                if (current != null) {
                    current.dispose();
                }
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposedDisposable.DISPOSED;
    }
}
