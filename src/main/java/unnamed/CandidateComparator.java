/*
 * Orders Candidates.Candidate objects by their sortKey fields. Both arguments must be Candidate
 * instances, or the cast throws.
 */
package unnamed;

import java.util.Comparator;

public final class CandidateComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return Comparisons.compareValues(((Candidates.Candidate) first).sortKey, ((Candidates.Candidate) second).sortKey);
    }
}
