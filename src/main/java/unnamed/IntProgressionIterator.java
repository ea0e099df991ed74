package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates ints from first toward last in steps of step, including last when it is reached. The
 * constructor decides up front whether any value exists. nextInt then yields nextValue and
 * advances by step until the value equals last, which it returns once before setting remaining to
 * false.
 */
public final class IntProgressionIterator extends yb4 {
   public final int step;
   public final int last;
   public boolean remaining;
   public int nextValue;

   public IntProgressionIterator(int first, int last, int step) {
      this.step = step;
      this.last = last;
      boolean var10000;
      if (step > 0) {
         if (first <= last) {
            var10000 = true;
         } else {
            var10000 = false;
         }
      } else if (first >= last) {
         var10000 = true;
      } else {
         var10000 = false;
      }

      this.remaining = var10000;
      int var4;
      if (!this.remaining) {
         // When nothing remains, nextValue is set to last so that the next nextInt call reaches
         // the equality branch and throws.
         var4 = this.last;
      } else {
         var4 = first;
      }

      this.nextValue = var4;
   }

   @Override
   public final boolean hasNext() {
      return this.remaining;
   }

   @Override
   public final int nextInt() {
      int value = this.nextValue;
      // Values are compared to last only by equality, so last must be reachable exactly from
      // first. For example, first 1, last 7 and step 3 yield 1, 4 and 7.
      if (value == this.last) {
         if (this.remaining) {
            this.remaining = false;
            return value;
         } else {
            throw new NoSuchElementException();
         }
      } else {
         this.nextValue = step + value;
         return value;
      }
   }
}
