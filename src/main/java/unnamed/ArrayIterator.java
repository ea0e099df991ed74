/*
 * Read-only iterator over a non-null array that returns its elements in order from index 0.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator<T> implements Iterator<T>, MappedMarker {
    public final T[] array;
    /**
     * Next position to return; it starts at 0 and equals array.length once the array is used up.
     */
    public int index;

    public ArrayIterator(final T[] array) {
        ParameterChecksKt.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public final T next() {
        try {
            return this.array[this.index++];
        }
        catch (final ArrayIndexOutOfBoundsException ex) {
            // Undoes the increment so that a failed next() leaves index at array.length and
            // hasNext stays false.
            --this.index;
            throw new NoSuchElementException(ex.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
