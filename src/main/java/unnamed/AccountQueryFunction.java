/*
 * Selects behaviour by the kind fixed at construction. Kind 0 reads account data from the cursor
 * argument using the stored row mapper. Any other kind rounds the stored holder's dp value to
 * pixels with the density argument and returns it packed in an offset.
 */
package unnamed;

import com.jallevo.pass.accounts.PCloudAccountQueries;

public final class AccountQueryFunction implements FlowFactory {
   public final int kind;
   public final Object dbContext;

   public AccountQueryFunction(int kind, Object dbContext) {
      this.kind = kind;
      this.dbContext = dbContext;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
         case 0:
            return PCloudAccountQueries.readPCloudAccountData((RowMapper)this.dbContext, (QueryCursor)arg);
         default:
            {
               StateHolder state = (StateHolder)this.dbContext;
               // pixel value in the upper 32 bits, 0 in the lower 32 bits
               long packed = (long)((PixelDensity)arg).roundToPx(((DpValue)state.getValue()).value) << 32 | 0 & 0xffffffffL;
               return new PackedOffset(packed);
            }
      }
   }
}
