/*
 * Hands a supplier to a k45 while holding the k45's lock. While queue.b is null the supplier
 * itself is added to queue.a. Otherwise its get() result is added to queue.b.
 */
package unnamed;

public final class DeferredTaskRunnable implements Runnable {

   public final k45 queue;
   public final pu6 supplier;

   public DeferredTaskRunnable(k45 queue, pu6 supplier) {
      this.queue = queue;
      this.supplier = supplier;
   }

   @Override
   public final void run() {
      k45 queue = this.queue;
      pu6 supplier = this.supplier;
      synchronized (queue) {
         if (queue.b == null) {
            queue.a.add(supplier);
         } else {
            queue.b.add(supplier.get());
         }
      }
   }
}
