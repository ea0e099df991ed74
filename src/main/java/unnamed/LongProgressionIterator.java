/*
 * Steps through a long range without storing it. The constructor decides from the sign of step
 * whether the range is empty and sets the first value. next then hands out nextValue, advancing by
 * step until it returns end.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates from start to end, both included, by step.
public final class LongProgressionIterator implements Iterator, MappedMarker {

    public final long step;

    public final long end;

    public boolean hasRemaining;

    public long nextValue;

    public LongProgressionIterator(long rangeStart, long rangeEnd, long step) {
        this.step = step;
        this.end = rangeEnd;

        // With a positive step the range is empty when start exceeds end; with zero or a negative
        // step it is empty when start is below end. E.g. 5 to 1 with step -2 is not empty.
        boolean isEmpty = step > 0L ?
                rangeStart > rangeEnd : rangeStart < rangeEnd;

        this.hasRemaining = !isEmpty;
        this.nextValue = isEmpty ? rangeEnd : rangeStart;
    }

    @Override
    public final boolean hasNext() {
        return hasRemaining;
    }

    @Override
    public final Object next() {
        long value = nextValue;
        // Stopping depends on reaching end exactly, so end must be reachable from start by whole
        // steps. E.g. 1 to 7 with step 3 yields 1, 4 and 7, then clears hasRemaining, and a
        // further call throws.
        if (value == end) {
            if (hasRemaining) {
                hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            nextValue = step + value;
        }

        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
