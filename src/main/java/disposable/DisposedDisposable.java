package disposable;

/**
 * The singleton instance of a Disposable that is always considered disposed.
 */
public enum DisposedDisposable implements eb.b_2 {
    DISPOSED;

    /**
     * Nothing to release; AtomicDisposable compares against DISPOSED by identity.
     */
    @Override
    public final void dispose() {
    }
}
