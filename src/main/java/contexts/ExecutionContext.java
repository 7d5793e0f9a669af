package contexts;

/**
 * The scope an app.collections.SlotTable belongs to.
 */
public interface ExecutionContext {
}
