package dragdrop;

/**
 * An adapter whose rows ImageDragCallback moves (ImageDragAdapter).
 */
public interface ItemTouchAdapter {
}
