/*
 * Holds a ContactsContext fixed at construction and, on each no-argument call, forwards it to
 * AutoFillScreens.navigateToSearchSuggestions.
 */
package com.jallevo.pass;

import unnamed.ContactsContext;
import unnamed.NoArgFunction;

public final class AutoFillDataSupplier implements NoArgFunction {
    public final ContactsContext autoFillSource;

    public AutoFillDataSupplier(ContactsContext autoFillSource) {
        this.autoFillSource = autoFillSource;
    }

    @Override // unnamed.NoArgFunction
    public final Object invoke() {
        // Returns whatever navigateToSearchSuggestions returns, so repeated calls always pass the
        // same context.
        return AutoFillScreens.navigateToSearchSuggestions(this.autoFillSource);
    }
}
