package unnamed;

/**
 * Casts the argument to rz7.a, calls nc7.e.e(), and returns the same argument unchanged.
 */
public final class ResultPassthrough implements qu3 {
   @Override
   public final Object call_2(Object it) {
      rz7.a value = (rz7.a)it;
      nc7.e.e();
      return value;
   }
}
