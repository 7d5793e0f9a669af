package dragdrop;

/**
 * The screen that owns a reorderable grid (DragActivity); ImageDragAdapter keeps it to start
 * drags through the screen's ItemTouchHelper.
 */
public interface DragCallback {
}
