package tasks;

/**
 * An element waiting in a slot of app.collections.SlotTable.
 */
public interface ContextElement<T> {
}
