/*
 * Offers a suggestion to set up biometric unlock and draws the card for it. Provider watches the
 * account's external auth state for the "android_biometric" method. While that method is not set
 * up, it maps that state to a list holding the one suggestion with Id, and to an empty list once
 * it is. EnableBiometricUnlockCard renders the card and passes the setup tap and the close tap to
 * its two callbacks.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.ui.biometric.R
import kotlinx.coroutines.CoroutineScope
import com.jallevo.utils.ChangesFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

object BiometricSetupSuggestion {

    const val Id = "biometric_unlock"

    class Provider(
        accountEntry: PasswordsAccountEntry,
        accountManager: AccountManager,
        coroutineScope: CoroutineScope
    ) : Suggestion.Provider {

        private val content = enableBiometricUnlockSuggestionLambda

        /**
         * Started eagerly in the given scope, so it collects at once and keeps running as long as
         * that scope does; until the first auth state arrives the list is empty, so no suggestion
         * shows.
         */
        private val suggestionsFlow: ChangesFlow<List<Suggestion>> = accountManager
            .monitorExternalAuthState(accountEntry, "android_biometric")
            .map { isSetup ->
                if (!isSetup) listOf(Suggestion(Id, content = content)) else emptyList()
            }.stateIn(coroutineScope, started = SharingStarted.Eagerly, initialValue = emptyList())

        /**
         * Returns the same shared flow on every call.
         */
        override fun invoke(): ChangesFlow<List<Suggestion>> {
            return suggestionsFlow
        }
    }
}

@Composable
fun EnableBiometricUnlockCard(
    onEnable: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    val style = SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    )
    // The close button calls onDismiss.
    SuggestionCard(
        modifier = Modifier.fillMaxWidth(),
        title = stringResource(id = R.string.biometric_unlock_label_enable),
        description = stringResource(id = R.string.label_setup_biometric_unlock_details),
        actionText = stringResource(id = R.string.action_setup),
        icon = {
            fingerprintIconLambda()
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        style = style,
        onClose = onDismiss,
        onActionClick = onEnable
    )
}
