/*
 * A q99 subclass whose mode is always g96.ZERO. Because equals and hashCode depend only on mode,
 * any two instances are equal and share one hash code.
 */
package unnamed;

public final class DefaultModeState extends q99<wb9> {
   public final g96 mode;

   public DefaultModeState() {
      super(h26.c_3, 2, null);
      this.mode = g96.ZERO;
   }

   @Override
   public final boolean equals(Object that) {
      boolean result;
      if (that instanceof DefaultModeState && this.mode == ((DefaultModeState)that).mode) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.mode.hashCode();
   }
}
