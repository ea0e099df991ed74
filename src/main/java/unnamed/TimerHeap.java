/*
 * Each HeapNode stores its own array position in index, so remove finds a node directly instead of
 * searching for it. remove moves the last node into the hole and restores order by sifting down or
 * calling siftUp. queue is cast to a HeapNode array on every access, so it must hold one whenever
 * these methods run.
 */
package unnamed;

import java.io.Serializable;

// Binary min-heap over HeapNode.time, stored 1-based in the queue array
public final class TimerHeap {

    public Serializable queue;
    public int size;

    public TimerHeap(String queue, int size) {
        this.queue = queue;
        this.size = size;
    }

    public void remove(final HeapNode timerNode) {
        int i = timerNode.index;
        // An index of -1 marks a node that is not in the heap, and removing such a node throws.
        if (i == -1)
            throw new IllegalArgumentException("Failed requirement.");
        final int size = this.size;
        final HeapNode last = ((HeapNode[])this.queue)[size];
        ParameterChecksKt.checkNotNull(last);
        // The node is detached and size shrinks before any moves, so the sift loops never read the
        // old last slot.
        timerNode.index = -1;
        ((HeapNode[])this.queue)[size] = null;
        this.size = size - 1;
        // When the removed node was the last one, its slot is already cleared and no reordering is
        // needed.
        if (timerNode == last)
            return;
        final long time = timerNode.time;
        // order is negative when last's time is later than the removed node's, zero when equal,
        // and positive when earlier. Example: removing time 5 with last at 9 gives a difference of
        // 4, so order is negative.
        final int order = ParameterChecksKt.compare(0L, last.time - time);
        // Equal times keep heap order, so last drops straight into the hole.
        if (order == 0) {
            ((HeapNode[])this.queue)[i] = last;
            last.index = i;
            return;
        }
        if (order < 0) {
            // the moved node is larger than the removed one: sift it down
            while (true) {
                final int n = i << 1;
                final int n2 = n + 1;
                final int size2 = this.size;
                HeapNode child;
                if (n2 <= size2) {
                    child = ((HeapNode[])this.queue)[n];
                    ParameterChecksKt.checkNotNull(child);
                    final HeapNode right = ((HeapNode[])this.queue)[n2];
                    ParameterChecksKt.checkNotNull(right);
                    // Picks the earlier child, and ties go to the right child.
                    if (ParameterChecksKt.compare(0L, right.time - child.time) >= 0) {
                        child = right;
                    }
                }
                else {
                    if (n > size2) {
                        break;
                    }
                    child = ((HeapNode[])this.queue)[n];
                    ParameterChecksKt.checkNotNull(child);
                }
                // Stops once the earlier child is not earlier than last. Example: times 2, 5, 4, 9
                // with the root removed. 9 is the moved node, child 4 moves up to slot 1, i
                // becomes 3, and 6 exceeds size 3, so 9 lands at slot 3.
                if (ParameterChecksKt.compare(0L, child.time - last.time) <= 0) {
                    break;
                }
                final int next = child.index;
                child.index = i;
                ((HeapNode[])this.queue)[i] = child;
                i = next;
            }
            ((HeapNode[])this.queue)[i] = last;
            last.index = i;
            return;
        }
        // last is earlier than the removed node, so it may need to climb toward the root.
        this.siftUp(i, last);
    }

    public void siftUp(int j, final HeapNode node) {
        int i = j;
        while (true) {
            j = (i >> 1);
            // A parent index of 0 means i is the root slot 1.
            if (j == 0)
                break;
            final HeapNode parent = ((HeapNode[])this.queue)[j];
            ParameterChecksKt.checkNotNull(parent);
            // Stops when the node is not earlier than its parent, so equal times stay below their
            // parent.
            if (ParameterChecksKt.compare(0L, node.time - parent.time) <= 0)
                break;
            parent.index = i;
            ((HeapNode[])this.queue)[i] = parent;
            i = j;
        }
        ((HeapNode[])this.queue)[i] = node;
        node.index = i;
    }

    public TimerHeap() {}
}
