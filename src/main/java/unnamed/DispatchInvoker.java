package unnamed;

import com.jallevo.compose.material3.ComposableSingletons$AlertDialogsKt;
import com.jallevo.pass.ComposableSingletons$ManageEntrySharesScreenKt;

/**
 * Picks one of four two-argument behaviors by the variant fixed at construction. Variants 0 to 2
 * forward to fixed functions. Any other variant returns p1 as an xu8 when p1 is non-null, else p2
 * when p2 is an xu8, else null.
 */
public final class DispatchInvoker implements gv3 {
   public final int variant;

   public DispatchInvoker(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      switch(this.variant) {
      case 0:
         return ComposableSingletons$AlertDialogsKt.emptyAlertDialogContentA((yj1)p1, (Integer)p2);
      case 1:
         return ComposableSingletons$ManageEntrySharesScreenKt.sharesIcon((yj1)p1, (Integer)p2);
      case 2:
         return ((rd4)p1).D((Integer)p2);
      default:
         // Example: a null p1 with an xu8 p2 returns p2, and a non-null p1 returns p1 regardless
         // of p2.
         xu8 current = (xu8)p1;
         tw1.a element = (tw1.a)p2;
         xu8 result = current;
         if (current == null) {
            if (element instanceof xu8) {
               result = (xu8)element;
            } else {
               result = null;
            }
         }

         return result;
      }
   }
}
