/*
 * A stateless disposable that doubles as an always-empty fusable queue: poll yields null, isEmpty
 * is true, and offering throws.
 */
package disposable;

import io.reactivex.internal.fuseable.QueueDisposable;

/**
 * A stateless disposable and always empty queue that does nothing.
 */
public enum EmptyDisposable implements QueueDisposable<Object> {
    INSTANCE,
    NEVER;

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isDisposed() {
        // Only INSTANCE reports disposed; NEVER reports not disposed, though dispose does nothing
        // for either.
        return this == INSTANCE;
    }

    @Override
    public final int requestFusion(int mode) {
        // Grants at most the ASYNC bit of the requested mode, so a request without that bit gets
        // zero.
        return mode & ASYNC;
    }

    @Override
    public final boolean offer(Object value, Object value2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void clear() {
    }
}
