package disposable;

/**
 * A stateless disposable and always empty queue that does nothing.
 */
public enum EmptyDisposable implements hb.b_2, eb.b_2 {
    INSTANCE,
    NEVER;

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean offer(Object value) {
        // The queue is always empty and accepts nothing, so any offer is a caller error.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final Object poll() {
        // Empty queue: poll always returns null.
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
