package dragdrop;

/**
 * A row that shows when it is being dragged.
 */
public interface ItemTouchViewHolder {
    void highlight();

    void clearHighlight();
}
