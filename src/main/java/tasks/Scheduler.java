/*
 * Only a namespace: the private constructor stops instances, and TaskQueue restricts HeapQueue to
 * elements that are both heap nodes and comparable to each other.
 */
package tasks;

import app.collections.HeapNode;
import app.collections.HeapQueue;

/**
 * Holds TaskQueue, the heap of scheduled tasks that app.collections.HeapQueue entries record as
 * their holder.
 */
public final class Scheduler {
    private Scheduler() {
    }

    public static class TaskQueue<T extends HeapNode & Comparable<? super T>> extends HeapQueue<T> {
    }
}
