/*
 * Turns an iterator factory into an Iterable of IndexedValue. Each iterator() call invokes the
 * factory again and wraps the fresh iterator in an IndexingIterator, so every pass starts from the
 * beginning.
 */
package unnamed;

import java.util.Iterator;

public final class LazyIterable<T> implements Iterable<IndexedValue<T>>, KMappedMarker {

    public final Function0<Iterator<T>> iteratorProvider;

    public LazyIterable(Function0<? extends Iterator<? extends T>> iteratorProvider) {
        this.iteratorProvider = (Function0<Iterator<T>>) (Function0) iteratorProvider;
    }

    @Override
    public final Iterator<IndexedValue<T>> iterator() {
        return new IndexingIterator<>(iteratorProvider.invoke());
    }
}
