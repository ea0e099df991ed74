/*
 * Returns DefaultValue.INSTANCE on every call and takes no input.
 */
package unnamed;

public final class UnitSupplier implements Function0 {
   @Override
   public final Object invoke() {
      StaticValueLocal local = DefaultLocals.LOCAL;
      return DefaultValue.INSTANCE;
   }
}
