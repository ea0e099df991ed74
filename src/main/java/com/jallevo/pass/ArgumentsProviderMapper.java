/*
 * Serves as a one-argument function that casts its input to ArgumentsProvider and returns the
 * result of SaveSecureNoteActivity's nested provideArguments helper.
 */
package com.jallevo.pass;

import com.jallevo.navigation.ArgumentsProvider;

import unnamed.FlowFactory;

public final class ArgumentsProviderMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return SaveSecureNoteActivity$onCreate$1$1$1$1$1$1.provideArguments((ArgumentsProvider) obj);
    }
}
