/*
 * A bounded single-producer, single-consumer queue over a circular array, in which a null slot
 * marks free space. offer writes only into an empty producer slot; poll takes the consumer slot
 * and clears it. Each side publishes the slot change before advancing its own index with an
 * ordered store, and reads the other side's index with a volatile load. offer reads producerIndex,
 * and poll and peek read consumerIndex, as plain fields, so each side needs a single calling
 * thread.
 */
package unnamed;

public final class SpscArrayQueue<E> extends CircularArrayQueue<E> {
   public SpscArrayQueue(int capacity) {
      super(capacity);
      Math.min(capacity / 4, SpscQueueSettings.MAX_LOOK_AHEAD_STEP.intValue());
   }

   @Override
   public final boolean isEmpty() {
      return this.getProducerIndex() == this.getConsumerIndex();
   }

   public final long getConsumerIndex() {
      return UnsafeHolder.UNSAFE.getLongVolatile(this, SpscConsumerIndexField.CONSUMER_INDEX_OFFSET);
   }

   @Override
   public final boolean offer(E element) {
      // Null is rejected because a null slot is how the queue tells free space from stored
      // elements.
      if (element == null) {
         throw new NullPointerException("null elements not allowed");
      } else {
         long producerIndex = this.producerIndex;
         long offset = this.calcElementOffset(producerIndex);
         Object[] buffer = this.buffer;
         // A non-null slot at the producer position has not yet been drained by the consumer, so
         // the queue is full; false is returned rather than overwriting it.
         if (ArrayElements.loadVolatile(buffer, offset) != null) {
            return false;
         } else {
            // The element is stored before the index advances, so a reader of the producer index
            // never counts a slot that is still unwritten.
            ArrayElements.storeOrdered(buffer, offset, element);
            this.setProducerIndexOrdered(producerIndex + 1L);
            return true;
         }
      }
   }

   public final long getProducerIndex() {
      return UnsafeHolder.UNSAFE.getLongVolatile(this, SpscProducerIndexField.PRODUCER_INDEX_OFFSET);
   }

   @Override
   public final E peek() {
      // Returns null when the consumer slot is empty, and never advances the index.
      long offset = this.calcElementOffset(this.consumerIndex);
      return (E) ArrayElements.loadVolatile(this.buffer, offset);
   }

   @Override
   public final E poll() {
      long consumerIndex = this.consumerIndex;
      long offset = this.calcElementOffset(consumerIndex);
      Object[] buffer = this.buffer;
      Object element = ArrayElements.loadVolatile(buffer, offset);
      if (element == null) {
         return null;
      } else {
         // Clearing the slot before advancing frees it for the producer, whose full check reads
         // exactly this slot.
         ArrayElements.storeOrdered(buffer, offset, null);
         this.setConsumerIndexOrdered(consumerIndex + 1L);
         return (E) element;
      }
   }

   public final void setConsumerIndexOrdered(long index) {
      UnsafeHolder.UNSAFE.putOrderedLong(this, SpscConsumerIndexField.CONSUMER_INDEX_OFFSET, index);
   }

   public final void setProducerIndexOrdered(long index) {
      UnsafeHolder.UNSAFE.putOrderedLong(this, SpscProducerIndexField.PRODUCER_INDEX_OFFSET, index);
   }

   @Override
   public final int size() {
      long consumerIndex = this.getConsumerIndex();
      // retry until the consumer index is stable around the producer read
      while(true) {
         long producerIndex = this.getProducerIndex();
         long currentConsumerIndex = this.getConsumerIndex();
         if (consumerIndex == currentConsumerIndex) {
            // The difference is cast to int, so producer 10 and consumer 7 give a size of 3.
            return (int)(producerIndex - currentConsumerIndex);
         }
         consumerIndex = currentConsumerIndex;
      }
   }
}
