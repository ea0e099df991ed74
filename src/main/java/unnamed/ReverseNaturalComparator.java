/*
 * Orders Comparable values from largest to smallest through one shared instance, and reversed()
 * returns the natural-order comparator.
 */
package unnamed;

import java.util.Comparator;

public final class ReverseNaturalComparator implements Comparator {
	public static final ReverseNaturalComparator INSTANCE;

	@Override
	public final int compare(Object a, Object b) {
		Comparable first = (Comparable)a;
		Comparable second = (Comparable)b;

		ParameterChecksKt.checkNotNullParameter(first, "a");
		ParameterChecksKt.checkNotNullParameter(second, "b");

		// Swapping the operands reverses the order: compare(1, 2) calls 2.compareTo(1), which is
		// positive, so 2 sorts first.
		return second.compareTo(first);
	}

	@Override
	public final Comparator<Comparable<Object>> reversed() {
		return (Comparator<Comparable<Object>>) (Comparator) NaturalOrderComparator.instance;
	}

	static {
		ReverseNaturalComparator instance = new ReverseNaturalComparator();
		INSTANCE = instance;
	}
}
