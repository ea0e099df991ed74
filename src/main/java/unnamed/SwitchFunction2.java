/*
 * A two-argument function selected by kind. Kinds 0, 1 and 3 build objects from a DiScope and
 * DiParameters. Kind 2 and the default call composable functions with a Composer and an Integer.
 * Kind 4 returns the value of its Holders.Item argument.
 */
package unnamed;

import com.jallevo.pass.AccountSetupUIModuleKt;
import com.jallevo.pass.AutoFillModuleKt;
import com.jallevo.pass.ComposableSingletons$SendFeedbackScreenKt;
import com.jallevo.pass.EntryStoreModuleKt;
import com.jallevo.pass.SettingsScreens;

public final class SwitchFunction2 implements TwoArgFunction {
   public final int kind;

   public SwitchFunction2(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object arg, Object arg2) {
      switch(this.kind) {
         case 0:
            return AccountSetupUIModuleKt.createNavigationLockState((DiScope)arg, (DiParameters)arg2);
         case 1:
            return AutoFillModuleKt.provideDefaultAutoFillStateProvider((DiScope)arg, (DiParameters)arg2);
         case 2:
            return ComposableSingletons$SendFeedbackScreenKt.sendIcon$lambda$0((Composer)arg, (Integer)arg2);
         case 3:
            return EntryStoreModuleKt.createEntryMetadataAdapter((DiScope)arg, (DiParameters)arg2);
         case 4:
            {
               SaveScope scope = (SaveScope)arg;
               return ((Holders.Item)arg2).value;
            }
         // Every kind above 4, and any negative kind, reaches settingsContent.
         default:
            return SettingsScreens.settingsContent((Composer)arg, (Integer)arg2);
      }
   }
}
