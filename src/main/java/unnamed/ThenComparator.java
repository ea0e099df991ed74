/*
 * Orders by first and asks second only on ties. If first compares string lengths, second alone
 * decides between "ab" and "cd".
 */
package unnamed;

import java.util.Comparator;

public final class ThenComparator implements Comparator {
   public final Comparator first;
   public final Comparator second;

   public ThenComparator(Comparator first, Comparator second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final int compare(Object left, Object right) {
      int result = this.first.compare(left, right);
      return result != 0 ? result : this.second.compare(left, right);
   }
}
