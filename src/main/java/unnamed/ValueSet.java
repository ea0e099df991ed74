/*
 * Declares a contract with a registration hook for a ReadOnlyCollection and an equivalence check,
 * and defines that collection. It implements java.util.Collection by delegating to a HashedSet.
 * Single adds, removes, clear, removeAll and retainAll all pass through to the set, and only
 * addAll and removeIf throw UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.Predicate;

public interface ValueSet {

    void register(ReadOnlyCollection feeder);

    boolean equivalent(Object first, Object second);

    /**
     * Collection backed by a hashed set. Bulk adding and {@code removeIf} are not supported.
     */
    @SuppressWarnings("unchecked")
    final class ReadOnlyCollection implements Collection<Object>, CollectionMarker {

        public final HashedSet<Object> backingSet;

        /**
         * The int argument and SetDefaults.sentinel do not affect the result. The backing set is
         * always constructed with 6.
         */
        public ReadOnlyCollection(int unused) {
            int ignored = SetDefaults.sentinel;
            HashedSet<Object> set = new HashedSet<>(6);
            this.backingSet = set;
        }

        @Override
        public final boolean add(Object value) {
            return backingSet.add(value);
        }

        @Override
        public final boolean addAll(Collection<? extends Object> elements) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public final void clear() {
            backingSet.clear();
        }

        @Override
        public final boolean contains(Object value) {
            return backingSet.contains(value);
        }

        @Override
        public final boolean containsAll(Collection<?> values) {
            // Returns true for an empty argument, and otherwise stops at the first element missing
            // from the backing set.
            for (Object value : values) {
                if (!backingSet.contains(value)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public final boolean isEmpty() {
            // Reads the set's size field directly, as size() also does.
            return backingSet.size == 0;
        }

        @Override
        public final Iterator<Object> iterator() {
            // Each call builds a fresh SetElements view over the backing set and returns an
            // iterator on it.
            HashedSet<Object> set = backingSet;
            SetElements elements = new SetElements<>(set);
            return new SetElements.ElementIterator(elements);
        }


        @Override
        public final boolean remove(Object value) {
            // Removal is delegated, so these calls change the backing set despite the class name.
            return backingSet.remove(value);
        }

        @Override
        public final boolean removeAll(Collection<?> elements) {
            return backingSet.removeAll(elements);
        }

        @Override
        public final boolean removeIf(Predicate<? super Object> filter) {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }

        @Override
        public final boolean retainAll(Collection<?> values) {
            return backingSet.retainAll(values);
        }

        @Override
        public final int size() {
            return backingSet.size;
        }

        @Override
        public final Object[] toArray() {
            return CollectionArrays.toArray(this);
        }

        @Override
        public final <T> T[] toArray(T[] a) {
            // This unchecked cast is what the class-level warning suppression covers.
            return (T[]) CollectionArrays.copyToArray(this, a);
        }
    }

}
