package disposable;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps disposables in a list and disposes all of them at once.
 * Disposables added after that are disposed right away.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Created on the first add and set to null by dispose; guarded by this.
     */
    public LinkedList disposables;
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public final void dispose() {
        // Lock-free fast path; the check is repeated under the lock because another thread may
        // dispose first.
        if (disposed) {
            return;
        }
        List<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The list is detached under the lock so its items are disposed outside it, and only
            // once.
            set = disposables;
            disposables = null;
        }

        if (set == null) {
            return;
        }

        // Every item is disposed even if an earlier one throws; errors are collected and thrown
        // after the loop.
        List<Throwable> errors = null;
        for (Disposable e : set) {
            try {
                e.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            // A single error is thrown on its own; two or more go into one CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    /**
     * Removes the given disposable and disposes it if it was part of this DisposableContainer.
     *
     * @param disposable the disposable to remove and dispose, not null
     * @return true if the disposable was found and disposed
     */
    @Override
    public final boolean delete(Disposable disposable) {
        // The item is disposed only after it was actually removed, so delete never disposes an
        // item this container did not hold.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }
    /**
     * Adds a disposable to this DisposableContainer or disposes it if the
     * DisposableContainer has been disposed.
     *
     * @param d the disposable to add, not null
     * @return true if the operation was successful, false if the DisposableContainer has been disposed
     */
    @Override
    public final boolean add(Disposable d) {
        // Once this container is disposed, an incoming item is disposed at once instead of being
        // kept.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List set = disposables;
                    if (set == null) {
                        set = disposables = new LinkedList();
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        d.dispose();
        return false;
    }

    /**
     * Removes the given disposable from this DisposableContainer without disposing it.
     *
     * @param disposable the disposable to remove, not null
     * @return true if the disposable was found and removed
     */
    @Override
    public final boolean remove(Disposable disposable) {
        // Null is rejected even when the container is already disposed.
        if (disposable == null) {
            throw new NullPointerException("Disposable item is null");
        }
        // After dispose the list is gone, so there is nothing left to remove.
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            List set = disposables;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }

        return true;
    }
}
