/*
 * Checks a recovery-word string for an account entry by splitting it and passing the words to an
 * inherited verifyRecoveryWords, all inside the inherited executeOperation.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.splitByBlank
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

public class RecoveryWordsCheckViewModel(
    accountManager: AccountManager,
) : AccountOperationViewModel<Seed>(accountManager) {

    fun verifyRecoveryWords(accountEntry: PasswordsAccountEntry, recoveryWords: String) {
        executeOperation {
            // Splitting and verifying both run on Dispatchers.Default, not on the caller's context.
            withContext(Dispatchers.Default) {
                // This calls the inherited overload that takes the split word list, not this
                // String method.
                verifyRecoveryWords(
                    accountEntry,
                    recoveryWords.splitByBlank(),
                )
            }
        }
    }

}
