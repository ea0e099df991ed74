package unnamed;

import java.util.List;

/**
 * Holds a list of assignments and exposes it through a(). equals accepts any my1.e.d.f whose a()
 * list is equal, not only instances of this class, and hashCode XORs the list's hash with 1000003.
 */
public final class RolloutsState2 extends my1.e.d.f {
   public final List<my1.e.d.e_2> rolloutAssignments;

   public RolloutsState2(List rolloutAssignments) {
      // The list must be non-null, since equals, hashCode and toString all use it directly.
      this.rolloutAssignments = rolloutAssignments;
   }

   @Override
   public final List<my1.e.d.e_2> a() {
      return this.rolloutAssignments;
   }

   @Override
   public final boolean equals(Object o) {
      boolean subResult;
      if (o == this) {
         subResult = true;
      } else if (o instanceof my1.e.d.f) {
         subResult = this.rolloutAssignments.equals(((my1.e.d.f) o).a());
      } else {
         subResult = false;
      }

      return subResult;
   }

   @Override
   public final int hashCode() {
      // Equal lists give equal hashes here, which keeps hashCode consistent with equals between
      // instances of this class.
      return this.rolloutAssignments.hashCode() ^ 1000003;
   }

   @Override
   public final String toString() {
      return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
   }

   // Not meant to be used; always fails.
   public RolloutsState2() {
      throw null;
   }
}
