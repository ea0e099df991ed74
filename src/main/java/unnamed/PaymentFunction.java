/*
 * Selects behaviour by kind. Kind 0 treats input as a trigger node: it runs the node's onTrigger
 * callback when one is set, then, only if feedback is enabled, calls perform(0) on the feedback
 * performer read from the node's locals, and returns Unit. Any other kind hands input and the
 * billing product argument to PaymentScreens.notifyPaymentCompleted.
 */
package unnamed;

import com.jallevo.payments.GooglePlayBillingProduct;
import com.jallevo.payments.PaymentScreens;

public final class PaymentFunction implements FlowFactory {
   public final int kind;
   public final Object input;

   public PaymentFunction(int kind, Object input) {
      this.kind = kind;
      this.input = input;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
         case 0:
            {
               TriggerNode node = (TriggerNode)this.input;
               InputEvent event = (InputEvent)arg;
               Function0<Unit> onTrigger = node.onTrigger;
               if (onTrigger != null) {
                  onTrigger.invoke();
               }

               if (node.feedbackEnabled) {
                  ((FeedbackPerformer)NodeLocals.currentValueOf(node, Locals.FEEDBACK_LOCAL)).perform(0);
               }

               return Unit.INSTANCE;
            }
         default:
            return PaymentScreens.notifyPaymentCompleted((FlowFactory)this.input, (GooglePlayBillingProduct)arg);
      }
   }
}
