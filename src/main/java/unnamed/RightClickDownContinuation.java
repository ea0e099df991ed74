/*
 * Holds the suspended state of awaitFirstRightClickDown. invokeSuspend saves the resumed result,
 * sets the sign bit of label to mark a resumption, and calls the function again with this
 * continuation so it continues from label.
 */
package unnamed;

@DebugMetadata(
   c = "androidx.compose.foundation.text.contextmenu.gestures.RightClickGesturesKt",
   f = "RightClickGestures.kt",
   l = {45},
   m = "awaitFirstRightClickDown",
   v = 1
)
public final class RightClickDownContinuation extends ContinuationImpl {
   public GestureScope scope;
   public Object result;
   public int label;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return RightClickGesturesKt.awaitFirstRightClickDown(null, this);
   }

   public RightClickDownContinuation(Continuation continuation) {
      super(continuation);
   }
}
