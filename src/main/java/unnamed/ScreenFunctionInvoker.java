/*
 * A one-argument callback whose kind code picks one of three actions. Kind 0 applies the target's
 * effect with the default spec, and kind 1 forwards a search state to the search screen handler.
 * Any other kind forwards a seed to the reset-account view model.
 */
package unnamed;

import com.jallevo.pass.EntrySearchScreens;
import com.jallevo.pass.ResetAccountViewModel;
import com.jallevo.pass.Seed;

public final class ScreenFunctionInvoker implements FlowFactory {
    public final int kind;
    public final Object target;

    public ScreenFunctionInvoker(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        // The argument is cast inside each branch, so a kind paired with the wrong argument type
        // fails with a ClassCastException only when invoked.
        switch (this.kind) {
            case 0:
                EffectHolder holder = (EffectHolder) this.target;
                // the passed value is read but not used
                ((Float) obj).floatValue();
                return holder.effect().apply(EffectSpec.DEFAULT);
            case 1:
                return EntrySearchScreens.onSearchStateChanged((FlowFactory) this.target, (SearchState) obj);
            default:
                return ResetAccountViewModel.onSeedConfirmed((ResetAccountViewModel) this.target, (Seed) obj);
        }
    }
}
