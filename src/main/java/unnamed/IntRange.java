/*
 * An inclusive integer range built on a progression base; contains, equality, hashing and toString
 * use only first and last, never the step.
 */
package unnamed;

public final class IntRange extends IntProgressionBase implements ComparableRange {
    /**
     * First 1 and last 0 make this range empty, since isEmpty holds whenever first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean contains(Comparable comparable) {
        int value = ((Number) comparable).intValue();
        return this.first <= value && value <= this.last;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntRange)) {
            return false;
        }
        // All empty ranges are equal whatever their bounds, e.g. 5..2 equals 1..0; hashCode agrees
        // by returning -1 for every empty range.
        if (isEmpty() && ((IntRange) obj).isEmpty()) {
            return true;
        }
        IntRange intRange = (IntRange) obj;
        return this.first == intRange.first && this.last == intRange.last;
    }

    @Override
    public final Comparable getEndInclusive() {
        return Integer.valueOf(this.last);
    }

    @Override
    public final Comparable getStart() {
        return Integer.valueOf(this.first);
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For 2..5 the hash is 2*31+5 = 67.
        return (this.first * 31) + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
