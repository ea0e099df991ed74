/*
 * Immutable pair of an index and a value, with equality and hashing based on both.
 */
package unnamed;

public final class IndexedItem<T> {
    public final int index;
    public final T value;

    public IndexedItem(final int index, final T value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IndexedItem)) {
            return false;
        }
        final IndexedItem indexedItem = (IndexedItem) o;
        // Two items are equal only when their indexes match and their values match under areEqual.
        return this.index == indexedItem.index && ParameterChecksKt.areEqual(this.value, indexedItem.value);
    }

    @Override
    public final int hashCode() {
        final int hashCode = Integer.hashCode(this.index);
        final T value = this.value;
        int valueHash;
        if (value == null) {
            valueHash = 0;
        } else {
            valueHash = value.hashCode();
        }
        // The hash is the index hash times 31 plus the value hash, with null counting as 0. Index
        // 2 with a null value gives 62.
        return hashCode * 31 + valueHash;
    }

    @Override
    public final String toString() {
        // The printed name is IndexedValue, not the class name.
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }
}
