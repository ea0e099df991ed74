/*
 * Comparator for RankedItem objects that yields descending rank order.
 */
package unnamed;

import java.util.Comparator;

// Orders items by rank, highest first.
public final class DescendingOrderComparator<T> implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        // Swapping the arguments means ranks 2 and 5 compare as 5 against 2, so rank 5 sorts
        // first.
        return ComparisonUtils.compareValues(((RankedItem) second).rank, ((RankedItem) first).rank);
    }
}
