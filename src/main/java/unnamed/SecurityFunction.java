/*
 * Selects behaviour by kind using two captured objects. Kind 0 decrypts the master private key
 * through the DefaultAccountManager in context, passing viewModel as a String and the argument as
 * master keys. Any other kind sends context, the biometric view model and the Boolean argument to
 * SettingsScreens.onBiometricToggle.
 */
package unnamed;

import com.jallevo.pass.PCloudPassBiometricAuthViewModel;
import com.jallevo.pass.SettingsScreens;
import com.jallevo.pass.accounts.AccountData;
import com.jallevo.pass.accounts.DefaultAccountManager;

public final class SecurityFunction implements FlowFactory {
   public final int kind;
   public final Object context;
   public final Object viewModel;

   public SecurityFunction(Object context, int kind, Object viewModel) {
      this.kind = kind;
      this.context = context;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke(Object arg) {
      switch(this.kind) {
         case 0:
            return DefaultAccountManager.decryptMasterPrivateKey((DefaultAccountManager)this.context, (String)this.viewModel, (AccountData.MasterKeys)arg);
         default:
            return SettingsScreens.onBiometricToggle((ContactsContext)this.context, (PCloudPassBiometricAuthViewModel)this.viewModel, (Boolean)arg);
      }
   }
}
