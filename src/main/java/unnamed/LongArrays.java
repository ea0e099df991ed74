package unnamed;

/**
 * Holds one shared zero-length long array, created in the static initializer.
 */
public final class LongArrays {
   public static final long[] emptyLongArray;

   static {
      new kq5(0);
      emptyLongArray = new long[0];
   }
}
