/*
 * Casts its argument to TwoFactorRecoveryCode and returns
 * DownloadRecoveryCodesViewModel$downloadCodes$1$1.codeToText for that code.
 */
package com.jallevo.pass;

import com.jallevo.pass.accounts.TwoFactorRecoveryCode;

import unnamed.FlowFactory;

public final class TwoFactorRecoveryCodeMapper implements FlowFactory {
    @Override // unnamed.FlowFactory
    public final Object invoke(Object obj) {
        return DownloadRecoveryCodesViewModel$downloadCodes$1$1.codeToText((TwoFactorRecoveryCode) obj);
    }
}
