/*
 * Casts its single argument to AppSettings and returns what
 * UnlockAccountViewModel$unlockAccount$1.applyDefaultSettings gives for it.
 */
package com.jallevo.pass;

import unnamed.FlowFactory;

public final class AppSettingsMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return UnlockAccountViewModel$unlockAccount$1.applyDefaultSettings((AppSettings) obj);
    }
}
