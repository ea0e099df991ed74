package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.viewmodel.OperationViewModel
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Unlocks one encrypted autofill dataset (see buildAutofillDatasetForMapping): once the session is
 * unlocked, decrypts its values with the account's keys and builds the plain dataset that
 * AutoFillResponseActivity returns to the autofill framework.
 */
internal class DatasetAuthenticationViewModel(
    private val account: PasswordsAccountEntry,
    accountManager: AccountManager,
    private val passwordsCrypto: PasswordsCrypto,
) : OperationViewModel<android.service.autofill.Dataset, AccountManager>(accountManager) {

    fun decryptDataSet(context: Context, datasetAuthData: AutofillDatasetData) {
        executeOperation {
            val plaintext = withContext(Dispatchers.Default) {
                datasetAuthData.dataset.toPlaintext(checkNotNull(getAccountKeys(account)), passwordsCrypto)
            }
            context.buildAutofillDatasetForMapping(
                mapping = plaintext,
                presentation = datasetAuthData.presentation,
                inlinePresentation = datasetAuthData.inlinePresentation
            )
        }
    }
}
