package unnamed;

import android.content.Context;

import com.jallevo.compose.ErrorStateSpec;
import com.jallevo.compose.text.TextFieldState;
import com.jallevo.pass.ContactMetadata;
import com.jallevo.pass.login.TwoFactorRecoveryLoginScreenKt;
import com.jallevo.pass.shares.StartEntryShareScreenKt;

/**
 * One callback class with two behaviors, chosen by which constructor ran: the gr5 constructor sets
 * variant 0 and the Context constructor sets variant 1. invoke casts extra back to the type that
 * constructor stored. It casts the argument to ContactMetadata for variant 0 and to ErrorStateSpec
 * otherwise.
 */
public final class ScreenCallback implements cv3 {
   public final int variant;
   /**
    * Typed as Object because it holds a gr5 for variant 0 and a Context for variant 1. The casts
    * in invoke only succeed while variant matches the constructor that set it.
    */
   public final Object extra;
   public final cv3 callback;
   public final TextFieldState textFieldState;

   public ScreenCallback(cv3 callback, gr5 extra, TextFieldState textFieldState) {
      this.variant = 0;
      this.callback = callback;
      this.textFieldState = textFieldState;
      this.extra = extra;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.variant) {
      case 0:
         return StartEntryShareScreenKt.onSuggestionClicked(this.callback, this.textFieldState, (gr5)this.extra, (ContactMetadata)value);
      default:
         return TwoFactorRecoveryLoginScreenKt.withRetryAction((Context)this.extra, this.callback, this.textFieldState, (ErrorStateSpec)value);
      }
   }

   public ScreenCallback(Context extra, cv3 callback, TextFieldState textFieldState) {
      this.variant = 1;
      this.extra = extra;
      this.callback = callback;
      this.textFieldState = textFieldState;
   }
}
