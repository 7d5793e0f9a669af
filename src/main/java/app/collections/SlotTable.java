/*
 * Holds a scope and two parallel arrays, values and waiting context elements, both sized by count.
 * size starts at zero.
 */
package app.collections;

import contexts.ExecutionContext;
import tasks.ContextElement;

public final class SlotTable {
    public int size;
    public final ExecutionContext scope;
    public final ContextElement<Object>[] waiters;
    public final Object[] values;

    public SlotTable(ExecutionContext scope, int count) {
        this.scope = scope;
        this.values = new Object[count];
        this.waiters = new ContextElement[count];
    }
}
