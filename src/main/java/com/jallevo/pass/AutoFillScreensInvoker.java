/*
 * Captures a context provider, a state provider, a channels view model and a scope state at
 * construction. It then acts as a two-argument function that receives a ComposeContext and an
 * Integer. It passes all six values to AutoFillScreens.showAutofillSheetAppBar and returns that
 * call's result.
 */
package com.jallevo.pass;

import unnamed.ComposeContext;
import unnamed.ContextProvider;
import unnamed.MutableScopeState;
import unnamed.NoArgFunction;
import unnamed.ScopeState;
import unnamed.TwoArgFunction;

public final class AutoFillScreensInvoker implements TwoArgFunction {
    public final ContextProvider contextProvider;
    public final NoArgFunction stateProvider;
    public final EntrySubscriptionChannelsViewModel channelsViewModel;
    public final ScopeState scope;

    /**
     * The scope arrives as a MutableScopeState but is kept under the narrower ScopeState type.
     */
    public AutoFillScreensInvoker(ContextProvider contextProvider, NoArgFunction stateProvider, EntrySubscriptionChannelsViewModel channelsViewModel, MutableScopeState scope) {
        this.contextProvider = contextProvider;
        this.stateProvider = stateProvider;
        this.channelsViewModel = channelsViewModel;
        this.scope = scope;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object p1, Object p2) {
        ComposeContext composeContext = (ComposeContext) p1;
        // Unboxing throws NullPointerException when the second argument is null and
        // ClassCastException when it is not an Integer.
        int intValue = ((Integer) p2).intValue();
        return AutoFillScreens.showAutofillSheetAppBar(this.contextProvider, this.stateProvider, this.channelsViewModel, this.scope, composeContext, intValue);
    }
}
