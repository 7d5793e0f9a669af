package disposable;

/**
 * Implemented by CompositeDisposable, where delete also disposes the item and remove only detaches
 * it.
 */
public interface DisposableContainer {

    boolean add(eb.b_2 disposable);

    boolean delete(eb.b_2 disposable);

    boolean remove(eb.b_2 disposable);
}
