/*
 * Lazily maps values through a function as they are read, over int or long half-open ranges,
 * iterables, collections and lists. Each factory wraps its source in a view whose iterator is a
 * MappedIterator subclass that applies the function inside next() (and previous() for lists), so
 * nothing is computed or stored up front and every pass calls the function again. The collection
 * and list views take their size and indexes from the source and throw
 * UnsupportedOperationException from their mutators, while iterator removal is forwarded to the
 * source iterator.
 */
package com.jallevo.utils;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.function.Function;

public final class Collections {
    private Collections() {
    }

    /**
     * Returns an Iterable whose iterator() builds a fresh IntRangeIterator each time, so the
     * result can be looped over more than once; end is exclusive, so start 0 and end 3 gives
     * mapFunction(0), mapFunction(1), mapFunction(2). The checkArgument call refuses start == end
     * and start > end, so an empty range can't be requested this way.
     */
    public static <R> Iterable<R> rangeTransform(int start, int end, Function<Integer, ? extends R> mapFunction) {
        Preconditions.checkNotNull(mapFunction);
        Preconditions.checkArgument(start < end);
        return () -> new MappedIterator<Integer, R>(new IntRangeIterator(start, end)) {
            @Override
            public R transform(Integer value) {
                return mapFunction.apply(value);
            }
        };
    }

    /**
     * The view reads through to collection on every call, so later changes to the source show up
     * in size() and in iteration.
     */
    public static <T, R> Collection<R> transform(Collection<T> collection, Function<? super T, ? extends R> mapFunction) {
        return new MapperCollection<>(collection, mapFunction);
    }

    /**
     * Picks the view by the source's RandomAccess marker so callers that test for it keep
     * index-based access: an ArrayList gets RandomAccessMapperList, a LinkedList gets MapperList,
     * and both answer get(i) as mapFunction(list.get(i)).
     */
    public static <T, R> List<R> transform(List<T> list, Function<? super T, ? extends R> mapFunction) {
        Preconditions.checkNotNull(list);
        Preconditions.checkNotNull(mapFunction);
        return list instanceof RandomAccess ? new RandomAccessMapperList<>(list, mapFunction) : new MapperList<>(list, mapFunction);
    }

    /**
     * Long counterpart of the int overload with the same exclusive end and start < end rule, so
     * start 5L and end 7L yields mapFunction(5L) and mapFunction(6L).
     */
    public static <R> Iterable<R> rangeTransform(long start, long end, Function<Long, ? extends R> mapFunction) {
        Preconditions.checkNotNull(mapFunction);
        Preconditions.checkArgument(start < end);
        return () -> new MappedIterator<Long, R>(new LongRangeIterator(start, end)) {
            @Override
            public R transform(Long value) {
                return mapFunction.apply(value);
            }
        };
    }

    /**
     * Calls iterable.iterator() anew for each iterator() request, so whether the result can be
     * traversed twice depends on the source iterable.
     */
    public static <T, R> Iterable<R> transform(Iterable<T> iterable, Function<? super T, ? extends R> mapFunction) {
        return () -> new MappedIterator<T, R>(iterable.iterator()) {
            @Override
            public R transform(T value) {
                return mapFunction.apply(value);
            }
        };
    }

    /**
     * Adapts an iterator by running each element through transform as next() hands it out; hasNext
     * and remove go straight to delegate, so remove drops the element from the underlying source
     * or throws if the source iterator does not support removal. These three members are final, so
     * subclasses can change only the mapping.
     */
    public abstract static class MappedIterator<F, T> implements Iterator<T> {
        /**
         * Package-visible so MappedListIterator can read it back and cast it to a ListIterator.
         */
        final Iterator<? extends F> delegate;

        public MappedIterator(Iterator<? extends F> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean hasNext() {
            return delegate.hasNext();
        }

        @Override
        public final T next() {
            return transform(delegate.next());
        }

        /**
         * Called once per next() or previous(), so results are never cached and a costly or
         * side-effecting function runs again on every traversal.
         */
        public abstract T transform(F from);

        @Override
        public final void remove() {
            delegate.remove();
        }
    }

    /**
     * Adds backward traversal and index queries, all forwarded to the wrapped ListIterator, with
     * previous() mapped the same way as next(); add and set throw UnsupportedOperationException
     * but are not final, so a subclass may override them.
     */
    public abstract static class MappedListIterator<F, T> extends MappedIterator<F, T> implements ListIterator<T> {

        public MappedListIterator(ListIterator<? extends F> iterator) {
            super(iterator);
        }

        /**
         * The cast holds because the only constructor accepts nothing but a ListIterator.
         */
        private ListIterator<? extends F> delegate() {
            return (ListIterator<? extends F>) super.delegate;
        }

        @Override
        public void add(T t) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final boolean hasPrevious() {
            return delegate().hasPrevious();
        }

        @Override
        public final int nextIndex() {
            return delegate().nextIndex();
        }

        @Override
        public final T previous() {
            return transform(delegate().previous());
        }

        @Override
        public final int previousIndex() {
            return delegate().previousIndex();
        }

        @Override
        public void set(T t) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Counts up from start to end - 1, boxing each int; because hasNext compares current < end
     * before any increment, end = Integer.MAX_VALUE stops after MAX_VALUE - 1 without wrapping.
     * remove is not overridden, so Iterator's default throws UnsupportedOperationException.
     */
    public static class IntRangeIterator implements Iterator<Integer> {
        private final int start;
        private final int end;
        private int current;

        public IntRangeIterator(int start, int end) {
            this.start = start;
            this.current = start;
            this.end = end;
        }

        @Override
        public boolean hasNext() {
            return current < end;
        }

        @Override
        public Integer next() {
            // Checking first makes calls past the end throw NoSuchElementException, as the
            // Iterator contract requires, instead of returning end, end + 1 and so on.
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return current++;
        }
    }

    /**
     * Same counting as IntRangeIterator but over longs, with the same exclusive end and no
     * removal.
     */
    public static class LongRangeIterator implements Iterator<Long> {
        private final long start;
        private final long end;
        private long current;

        public LongRangeIterator(long start, long end) {
            this.start = start;
            this.current = start;
            this.end = end;
        }

        @Override
        public boolean hasNext() {
            return current < end;
        }

        @Override
        public Long next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            return current++;
        }
    }

    /**
     * Read-only collection view: size comes from source, contains and toArray come from
     * AbstractCollection walking the mapped iterator, and each overridden mutator throws.
     */
    public static class MapperCollection<T, R> extends AbstractCollection<R> {
        private final Collection<T> source;
        private final Function<? super T, ? extends R> mapFunction;

        public MapperCollection(Collection<T> source, Function<? super T, ? extends R> mapFunction) {
            this.source = source;
            this.mapFunction = mapFunction;
        }

        @Override
        public boolean add(R element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(Collection<? extends R> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }

        /**
         * Each call wraps a new source iterator, so separate iterations keep separate positions;
         * remove on it still reaches source.
         */
        @Override
        public Iterator<R> iterator() {
            return new MappedIterator<T, R>(source.iterator()) {
                @Override
                public R transform(T t) {
                    return mapFunction.apply(t);
                }
            };
        }

        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            return source.size();
        }
    }

    /**
     * Sequential list view for sources without RandomAccess; AbstractSequentialList derives index
     * operations from listIterator, but get is overridden to call source.get directly.
     */
    public static class MapperList<T, R> extends AbstractSequentialList<R> {
        private final List<T> source;
        private final Function<? super T, ? extends R> mapFunction;

        public MapperList(List<T> source, Function<? super T, ? extends R> mapFunction) {
            this.source = source;
            this.mapFunction = mapFunction;
        }

        @Override
        public boolean add(R element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(int index, Collection<? extends R> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public R get(int index) {
            return mapFunction.apply(source.get(index));
        }

        @Override
        public Iterator<R> iterator() {
            // Uses source.listIterator() so the plain iterator is also a full MappedListIterator
            // positioned like listIterator(0).
            return new MappedListIterator<T, R>(source.listIterator()) {
                @Override
                public R transform(T t) {
                    return mapFunction.apply(t);
                }
            };
        }

        @Override
        public ListIterator<R> listIterator(int index) {
            // Starts the source iterator at index, so previous() from here yields the mapped
            // element at index - 1.
            return new MappedListIterator<T, R>(source.listIterator(index)) {
                @Override
                public R transform(T t) {
                    return mapFunction.apply(t);
                }
            };
        }

        @Override
        public R remove(int index) {
            throw new UnsupportedOperationException();
        }


        /**
         * Widened from protected to public; it throws like the other mutators.
         */
        @Override
        public void removeRange(int fromIndex, int toIndex) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R set(int index, R element) {
            throw new UnsupportedOperationException();
        }


        @Override
        public int size() {
            return source.size();
        }

        @Override
        public void add(int index, R element) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Same mapping as MapperList but extends AbstractList and implements RandomAccess, so
     * algorithms that check for RandomAccess loop by index through get, which maps one source
     * element per call.
     */
    public static class RandomAccessMapperList<T, R> extends AbstractList<R> implements RandomAccess {
        private final List<T> source;
        private final Function<? super T, ? extends R> mapFunction;

        public RandomAccessMapperList(List<T> source, Function<? super T, ? extends R> mapFunction) {
            this.source = source;
            this.mapFunction = mapFunction;
        }

        @Override
        public boolean add(R element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean addAll(int index, Collection<? extends R> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            throw new UnsupportedOperationException();
        }

        @Override
        public R get(int index) {
            return mapFunction.apply(source.get(index));
        }

        @Override
        public Iterator<R> iterator() {
            return new MappedListIterator<T, R>(source.listIterator()) {
                @Override
                public R transform(T t) {
                    return mapFunction.apply(t);
                }
            };
        }

        @Override
        public ListIterator<R> listIterator(int index) {
            return new MappedListIterator<T, R>(source.listIterator(index)) {
                @Override
                public R transform(T t) {
                    return mapFunction.apply(t);
                }
            };
        }

        @Override
        public R remove(int index) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void removeRange(int from, int to) {
            throw new UnsupportedOperationException();
        }

        @Override
        public R set(int index, R element) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int size() {
            // Tracks the source live, so the view grows and shrinks with it.
            return source.size();
        }

        @Override
        public void add(int position, R r) {
            throw new UnsupportedOperationException();
        }
    }
}
