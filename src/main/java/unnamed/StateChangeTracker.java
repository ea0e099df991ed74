/*
 * Records a state's value at construction and reports whether that state, or the state of any
 * ancestor tracker, has changed since then.
 */
package unnamed;

public final class StateChangeTracker {
   public final ValueState<Object> stateRef;
   public final StateChangeTracker parent;
   public final Object initialValue;

   public StateChangeTracker(ValueState<? extends Object> stateRef, StateChangeTracker parent) {
      this.stateRef = (ValueState<Object>) stateRef;
      this.parent = parent;
      this.initialValue = stateRef.getValue();
   }

   public final boolean hasChanged() {
      // Values are compared by identity, so an equal but distinct new value counts as a change. An
      // unchanged value defers to the parent chain, and a tracker with no parent ends the chain
      // with false.
      if (this.stateRef.getValue() == this.initialValue) {
         StateChangeTracker parent = this.parent;
         if (parent == null || !parent.hasChanged()) {
            return false;
         }
      }

      return true;
   }
}
