/*
 * Returns EMPTY when count is 0; otherwise UnsignedIntRange(from, count - 1), so (5, 3) gives (5,
 * 2).
 */
package unnamed;

public class IntRangesKt {
   public static UnsignedIntRange rangeAfterFirst(int from, int count) {
      return Integer.compareUnsigned(count, 0) <= 0 ? UnsignedIntRange.EMPTY : new UnsignedIntRange(from, count - 1);
   }
}
