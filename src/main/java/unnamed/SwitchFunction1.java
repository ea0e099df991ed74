/*
 * A one-argument function whose behaviour is fixed by kind. Kind 0 passes the argument to
 * AccountsQueries.withMapper, 1 converts a Character with charToByte, and 2 passes a String to
 * ignoreUsernameText. Any other kind, negative included, passes a String to
 * onEntryFieldsSubtitleChanged.
 */
package unnamed;

import com.jallevo.pass.CharacterSetsKt;
import com.jallevo.pass.EntryDetailsScreensKt;
import com.jallevo.pass.accounts.AccountsQueries;
import com.jallevo.pass.fields.CredentialEntryTextFieldsKt;

public final class SwitchFunction1 implements FlowFactory {
   public final int kind;

   public SwitchFunction1(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
         case 0:
            return AccountsQueries.withMapper((FlowFactory)arg);
         case 1:
            return CharacterSetsKt.charToByte((Character)arg);
         case 2:
            return CredentialEntryTextFieldsKt.ignoreUsernameText((String)arg);
         default:
            return EntryDetailsScreensKt.onEntryFieldsSubtitleChanged((String)arg);
      }
   }
}
