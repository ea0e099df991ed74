/*
 * Logs an account out on the server when an access token is given, then deletes it from local
 * account storage on the IO dispatcher.
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException
import com.jallevo.networking.await
import com.jallevo.utils.isNetworkError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DefaultAccountManager.logout(
    passwordsAccessToken: String?,
    passwordsAccountEntry: PasswordsAccountEntry
) {
    // With a null token the remote call is skipped and only the local entry is removed.
    passwordsAccessToken?.let {
        try {
            passwordsAccountsApiProvider.get(1L)
                .logout(passwordsAccessToken)
                .await()
        } catch (e: Exception) {
            // Network and login errors still let the local account be removed.
            if (!e.isNetworkError() && (e !is ApiException || !with(DefaultAccountManager) { e.isLoginError })) {
                // Any other failure propagates here, before local storage is touched.
                throw e
            }
        }
    }

    withContext(Dispatchers.IO) {
        // A false return from removeAccount is reported as NoSuchAccountException.
        if (!accountsStorage.removeAccount(passwordsAccountEntry)) {
            throw NoSuchAccountException(passwordsAccountEntry)
        }
    }
}
