/*
 * Keeps nodes in an array-backed binary min-heap ordered by their compareTo. Each node is told its
 * holder and slot index, so the heap can later remove it directly. add appends a node and sifts it
 * up. removeAt moves the last node into the freed slot and sifts it up or down. swap is the only
 * place that moves nodes between slots, and it keeps every node's stored index equal to its slot.
 * Only poll synchronizes on this queue.
 */
package app.collections;

import java.util.Arrays;

import common.NullChecks;
import tasks.Scheduler;

/**
 * Binary min-heap whose nodes keep track of their own position in the backing array.
 */
public class HeapQueue<T extends HeapNode & Comparable<? super T>> {
    /**
     * Count of occupied slots. Every slot at index size or above is null.
     */
    private volatile int size = 0;
    public T[] heap = null;

    public final void add(T item) {
        // The cast requires this queue to be a Scheduler.TaskQueue, otherwise add throws
        // ClassCastException.
        item.setHolder((Scheduler.TaskQueue) this);
        HeapNode[] heap = this.heap;
        // The array is created lazily with four slots on the first add.
        if (heap == null) {
            heap = new HeapNode[4];
            this.heap = (T[]) heap;
        } else if (this.size >= heap.length) {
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
        T[] heapArray = this.heap;
        NullChecks.checkNotNull(heapArray);
        // Decrementing first makes this.size the index of the last node. For example, with size 5,
        // removeAt(1) sets size to 4, swaps slots 1 and 4, reorders, and returns the node now in
        // slot 4.
        this.size--;
        if (index < this.size) {
            // Move the last node into the freed slot, then restore the heap order.
            swap(index, this.size);
            int parent = (index - 1) / 2;
            boolean movedUp = false;
            // Slot 0 has no parent, so only a moved node below the root can need to go up.
            if (index > 0) {
                T t = heapArray[index];
                NullChecks.checkNotNull(t);
                T parentNode = heapArray[parent];
                NullChecks.checkNotNull(parentNode);
                // A node smaller than its parent can only move upward, so the sift-down below is
                // skipped.
                if (((Comparable) t).compareTo(parentNode) < 0) {
                    swap(index, parent);
                    siftUp(parent);
                    movedUp = true;
                }
            }
            if (!movedUp) {
                while (true) {
                    // Children of slot i sit at 2i+1 and 2i+2. The smaller child is chosen as the
                    // swap target.
                    int child = index * 2 + 1;
                    if (child >= this.size) {
                        break;
                    }
                    T[] currentHeap = this.heap;
                    NullChecks.checkNotNull(currentHeap);
                    int right = child + 1;
                    if (right < this.size) {
                        T t = currentHeap[right];
                        NullChecks.checkNotNull(t);
                        T leftNode = currentHeap[child];
                        NullChecks.checkNotNull(leftNode);
                        if (((Comparable) t).compareTo(leftNode) < 0) {
                            child = right;
                        }
                    }
                    T t = currentHeap[index];
                    NullChecks.checkNotNull(t);
                    T childNode = currentHeap[child];
                    NullChecks.checkNotNull(childNode);
                    // Sifting down stops when the node is no larger than its smaller child, so
                    // equal keys stay in place.
                    if (((Comparable) t).compareTo(childNode) <= 0) {
                        break;
                    }
                    swap(index, child);
                    index = child;
                }
            }
        }
        // Either the swap moved the removed node here, or it already sat in the last slot.
        // Clearing its holder and setting index -1 marks it as detached.
        T last = heapArray[this.size];
        NullChecks.checkNotNull(last);
        last.setHolder(null);
        last.setIndex(-1);
        heapArray[this.size] = null;
        return last;
    }


    /**
     * Removes the root, the smallest node, or returns null on an empty queue.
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


    public final void siftUp(int i) {
        while (i > 0) {
            T[] heapArray = this.heap;
            NullChecks.checkNotNull(heapArray);
            int parent = (i - 1) / 2;
            // Because of <=, a node equal to its parent stops rising.
            if (((Comparable) heapArray[parent]).compareTo(heapArray[i]) <= 0)
                return;
            swap(i, parent);
            i = parent;
        }
    }


    public final void swap(int i, int j) {
        T[] heapArray = this.heap;
        NullChecks.checkNotNull(heapArray);
        T nodeAtJ = heapArray[j];
        NullChecks.checkNotNull(nodeAtJ);
        T nodeAtI = heapArray[i];
        NullChecks.checkNotNull(nodeAtI);
        heapArray[i] = nodeAtJ;
        heapArray[j] = nodeAtI;
        // Updating both indices keeps each node's recorded position in step with its slot.
        nodeAtJ.setIndex(i);
        nodeAtI.setIndex(j);
    }
}
