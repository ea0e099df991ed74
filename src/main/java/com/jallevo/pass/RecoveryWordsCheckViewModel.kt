package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.splitByBlank
import kotlinx.coroutines.withContext
import unnamed.vl2

public class RecoveryWordsCheckViewModel(
    accountManager: AccountManager,
) : AccountOperationViewModel<Seed>(accountManager) {

    /**
     * Nothing is returned here. The outcome is delivered through executeOperation under the base
     * class's Seed type.
     */
    fun verifyRecoveryWords(accountEntry: PasswordsAccountEntry, recoveryWords: String) {
        executeOperation {
            // Splitting and verifying both run on vl2.a, not on the caller's context.
            withContext(vl2.a) {
                verifyRecoveryWords(
                    accountEntry,
                    recoveryWords.splitByBlank(),
                )
            }
        }
    }

}
