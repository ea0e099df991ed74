/*
 * Copies the generated password into the credentials builder only when it is non-blank.
 */
package com.jallevo.pass

import androidx.compose.runtime.State

internal fun applyCreateEntryGeneratedPassword(
    credentialsBuilder: CredentialsEntryBuilder,
    generatedPassword: State<String>
) {
    // Blank input leaves the builder's password unchanged.
    if (!generatedPassword.value.isBlank()) {
        credentialsBuilder.password = generatedPassword.value
    }
}
