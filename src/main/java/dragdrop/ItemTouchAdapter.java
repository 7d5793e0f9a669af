package dragdrop;

/**
 * An adapter whose rows DragCallback2 moves (ImageDragAdapter).
 */
public interface ItemTouchAdapter {
}
