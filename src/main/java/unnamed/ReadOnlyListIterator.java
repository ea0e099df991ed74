/*
 * Read-only iterator over the groups of a SlotTable from start up to end, yielding a
 * SlotTableGroup for each one. It records the table version when created and fails if the table is
 * being written or its version changes, so it must not outlive a table edit.
 */
package unnamed;

import java.util.Iterator;

public final class ReadOnlyListIterator implements Iterator<Object>, ReadOnlyMarker {
    public final SlotTable array;
    public final int end;
    public int index;
    public final int expectedModCount;

    public ReadOnlyListIterator(SlotTable table, int start, int end) {
        this.array = table;
        this.end = end;
        this.index = start;
        this.expectedModCount = table.version;
        // The iterator cannot be created while the table is open for writing.
        if (table.writer) {
            SlotTables.throwConcurrentModification();
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.end;
    }

    @Override
    public final Object next() {
        int currentVersion = this.array.version;
        int expected = this.expectedModCount;
        // Only next checks the version. hasNext compares indexes alone.
        if (currentVersion != expected) {
            SlotTables.throwConcurrentModification();
        }
        int group = this.index;
        // The index jumps over the whole group, nested groups included, so only sibling groups are
        // returned. A group at 3 with size 4 moves the index to 7.
        this.index = SlotTables.groupSize(this.array.groups, group) + group;
        return new SlotTableGroup(this.array, group, expected);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
