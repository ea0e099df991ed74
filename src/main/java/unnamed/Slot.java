/*
 * Adds nothing to SpanEntry; group and index pass straight to its constructor.
 */
package unnamed;

public final class Slot extends SpanEntry {
   public Slot(SpanGroup group, int index) {
      super(group, index);
   }
}
