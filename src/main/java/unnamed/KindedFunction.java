/*
 * Packs three one-argument callbacks into a single class selected by kind: 0 applies master keys
 * to an account manager with a seed, 1 builds a retry error state from a string and a callback,
 * and any other kind handles a time option chosen in settings. target and argument are stored as
 * Object, so their real types must match the kind given at construction.
 */
package unnamed;

import com.jallevo.compose.ErrorStateSpec;
import com.jallevo.pass.AppSettingsViewModel;
import com.jallevo.pass.ErrorScreenWithRetryKt;
import com.jallevo.pass.Seed;
import com.jallevo.pass.SettingsScreens;
import com.jallevo.pass.TimeOption;
import com.jallevo.pass.accounts.AccountData;
import com.jallevo.pass.accounts.DefaultAccountManager;

public final class KindedFunction implements FlowFactory {
    public final int kind;
    public final Object target;
    public final Object argument;

    public KindedFunction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object p0) {
        // kind selects which bound call receives the argument
        switch (this.kind) {
            // A target or argument of the wrong type for the kind fails only here, with
            // ClassCastException at the cast.
            case 0:
                return DefaultAccountManager.applyMasterKeys(
                        (DefaultAccountManager)target,
                        (Seed)argument,
                        (AccountData.MasterKeys)p0
                );

            case 1:
                return ErrorScreenWithRetryKt.retryErrorState(
                        (String)target,
                        (NoArgFunction)argument,
                        (ErrorStateSpec)p0
                );

            default:
                return SettingsScreens.onRequireMasterPasswordOptionSelected(
                        (AppSettingsViewModel)target,
                        (NoArgFunction)argument,
                        (TimeOption)p0
                );
        }
    }
}
