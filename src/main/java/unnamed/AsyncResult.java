/*
 * Declares a callback that receives its result wrapped in a pu6 supplier.
 */
package unnamed;

public interface AsyncResult<T> {
   interface Callback2<T> {
      void onResult(pu6<T> supplier);
   }
}
