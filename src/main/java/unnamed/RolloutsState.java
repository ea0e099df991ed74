/*
 * Wraps a set of rollout assignments; equality, hash and string form all come from the wrapped
 * HashSet.
 */
package unnamed;

import java.util.HashSet;

public final class RolloutsState {

    public final HashSet rolloutAssignments;

    /**
     * Stores the given set itself, so later changes to it change this state's equality and hash.
     */
    public RolloutsState(HashSet rolloutAssignments) {
        this.rolloutAssignments = rolloutAssignments;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else {
            if (o instanceof RolloutsState) {
                RolloutsState other = (RolloutsState) o;
                return this.rolloutAssignments.equals(other.rolloutAssignments);
            } else {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        // XORs the set's hash with 1000003, so states with equal sets hash alike; an empty set
        // hashes to 1000003.
        return 1000003 ^ this.rolloutAssignments.hashCode();
    }

    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }
}
