package app.collections;

import java.util.Arrays;

import common.NullChecks;
import tasks.Scheduler;

/**
 * Binary min-heap whose nodes keep track of their own position in the backing array.
 */
public class HeapQueue<T extends HeapNode & Comparable<? super T>> {
    /**
     * Counts live nodes; slots at and beyond size are null once a node has been removed from them.
     */
    private volatile int size = 0;
    public T[] heap = null;

    public final void add(T item) {
        // The node records this queue as its holder; the cast throws ClassCastException unless
        // this queue is a Scheduler.TaskQueue.
        item.setHolder((Scheduler.TaskQueue) this);
        HeapNode[] heap = this.heap;
        if (heap == null) {
            heap = new HeapNode[4];
            this.heap = (T[]) heap;
        } else if (this.size >= heap.length) {
            // Capacity doubles when full, e.g. 4 to 8 to 16.
            Object[] copyOf = Arrays.copyOf(heap, this.size * 2);
            NullChecks.checkExpressionNotNull(copyOf, "copyOf(this, newSize)");
            heap = (HeapNode[]) copyOf;
            this.heap = (T[]) heap;
        }
        int index = this.size;
        this.size = index + 1;
        heap[index] = item;
        item.setIndex(index);
        siftUp(index);
    }

    public final T removeAt(int index) {
        T[] tArr = this.heap;
        NullChecks.checkNotNull(tArr);
        this.size--;
        if (index < this.size) {
            // Move the last node into the freed slot, then restore the heap order.
            swap(index, this.size);
            // The parent of slot i is (i - 1) / 2, e.g. slot 5 has parent 2.
            int parent = (index - 1) / 2;
            boolean movedUp = false;
            // The moved node either rises above its parent or sinks toward the leaves, never both.
            if (index > 0) {
                T t = tArr[index];
                NullChecks.checkNotNull(t);
                T t2 = tArr[parent];
                NullChecks.checkNotNull(t2);
                if (((Comparable) t).compareTo(t2) < 0) {
                    swap(index, parent);
                    siftUp(parent);
                    movedUp = true;
                }
            }
            if (!movedUp) {
                while (true) {
                    // The children of slot i are 2i + 1 and 2i + 2, e.g. slot 2 has children 5 and
                    // 6.
                    int child = index * 2 + 1;
                    if (child >= this.size) {
                        break;
                    }
                    T[] tArr2 = this.heap;
                    NullChecks.checkNotNull(tArr2);
                    int right = child + 1;
                    if (right < this.size) {
                        T t = tArr2[right];
                        NullChecks.checkNotNull(t);
                        T t2 = tArr2[child];
                        NullChecks.checkNotNull(t2);
                        if (((Comparable) t).compareTo(t2) < 0) {
                            child = right;
                        }
                    }
                    T t = tArr2[index];
                    NullChecks.checkNotNull(t);
                    T t2 = tArr2[child];
                    NullChecks.checkNotNull(t2);
                    // Sinking stops once the node is no greater than its smaller child, so equal
                    // keys stay in place.
                    if (((Comparable) t).compareTo(t2) <= 0) {
                        break;
                    }
                    swap(index, child);
                    index = child;
                }
            }
        }
        // After the decrement, size indexes the old last slot, which now holds the removed node;
        // it is detached with no holder and index -1.
        T last = tArr[this.size];
        NullChecks.checkNotNull(last);
        last.setHolder(null);
        last.setIndex(-1);
        tArr[this.size] = null;
        return last;
    }


    /**
     * Returns null on an empty queue; otherwise removes the root, the smallest node.
     */
    public final T poll() {
        synchronized (this) {
            if (this.size <= 0) {
                return null;
            }
            return removeAt(0);
        }
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }


    /**
     * Climbs until the root is reached or the parent is no greater than the node.
     */
    public final void siftUp(int i) {
        while (i > 0) {
            T[] tArr = this.heap;
            NullChecks.checkNotNull(tArr);
            int i2 = (i - 1) / 2;
            if (((Comparable) tArr[i2]).compareTo(tArr[i]) <= 0)
                return;
            swap(i, i2);
            i = i2;
        }
    }


    /**
     * Keeps each node's stored index equal to its array slot after the exchange.
     */
    public final void swap(int i, int i2) {
        T[] tArr = this.heap;
        NullChecks.checkNotNull(tArr);
        T t = tArr[i2];
        NullChecks.checkNotNull(t);
        T t2 = tArr[i];
        NullChecks.checkNotNull(t2);
        tArr[i] = t;
        tArr[i2] = t2;
        t.setIndex(i);
        t2.setIndex(i2);
    }
}
