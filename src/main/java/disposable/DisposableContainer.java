/*
 * Contract for containers that add, remove, or remove-and-dispose disposables.
 */
package disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {

    boolean add(Disposable disposable);

    boolean delete(Disposable disposable);

    boolean remove(Disposable disposable);
}
