/*
 * Fills the screen with a Material 3 scaffold whose top bar is a full-width banner showing the
 * email of the given account entry. The scaffold's content area adds nothing below the banner.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jallevo.UserAccountBanner
import com.jallevo.pass.accounts.PasswordsAccountEntry

@Composable
internal fun SignedInScreen(
    accountEntry: PasswordsAccountEntry
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            UserAccountBanner(
                modifier = Modifier.fillMaxWidth(),
                email = accountEntry.email
            )
        }
    ) {
    }
}
