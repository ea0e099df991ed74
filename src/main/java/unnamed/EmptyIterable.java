/*
 * Iterable whose every iterator() call returns the shared EmptyIterators.EMPTY instance.
 */
package unnamed;

import java.util.Iterator;

public final class EmptyIterable implements Iterable {
    public EmptyIterable() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterators.EMPTY;
    }
}
