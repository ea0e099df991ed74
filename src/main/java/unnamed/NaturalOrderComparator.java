/*
 * Singleton comparator that orders values by their own compareTo, with a shared reverse comparator
 * for the opposite order.
 */
package unnamed;

import java.util.Comparator;

public final class NaturalOrderComparator implements Comparator {
    public static final NaturalOrderComparator instance = new NaturalOrderComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Comparable a = (Comparable) obj;
        Comparable b = (Comparable) obj2;
        ParameterChecksKt.checkNotNullParameter(a, "a");
        ParameterChecksKt.checkNotNullParameter(b, "b");
        // Both arguments must be non-null Comparables; a negative result means a sorts before b.
        return a.compareTo(b);
    }

    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Returns the shared reverse instance rather than wrapping this comparator.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseNaturalComparator.INSTANCE;
    }
}
