/*
 * Lets a queue element record which queue holds it and its current array slot.
 */
package app.collections;

import tasks.Scheduler;

public interface HeapNode {
    void setHolder(Scheduler.TaskQueue holder);

    void setIndex(int index);
}
