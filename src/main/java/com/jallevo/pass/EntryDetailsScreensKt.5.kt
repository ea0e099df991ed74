package com.jallevo.pass

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.EntryData
import com.jallevo.pass.fields.SecureNoteEntryValueTextField
import com.jallevo.pass.ui.entries.R

@Composable
private fun SecretNoteFields(
    modifier: Modifier,
    builder: SecureNoteEntryBuilder,
    enabled: Boolean,
    readonly: Boolean,
) {
    Column(modifier = modifier) {
        SecureNoteEntryValueTextField(
            value = builder.value,
            onValueChanged = remember(builder) { { value -> builder.value = value } },
            enabled = enabled,
            readOnly = readonly,
        )
    }
}

@Composable
private fun createEntryTitle(builder: EntryDataBuilder<out EntryData>): String {
    // This when has no else branch, so every builder subtype needs its own title here.
    return when (builder) {
        is CredentialsEntryBuilder -> stringResource(R.string.label_add_password)
        is PaymentsCardEntryBuilder -> stringResource(R.string.label_add_payment_card)
        is SecureNoteEntryBuilder -> stringResource(R.string.label_add_secure_note)
    }
}

/**
 * Every case that cannot be opened ends in onCannotOpen: a blank package name, no launch intent,
 * or no activity to handle the address.
 */
private fun Context.openUrl(url: String, onCannotOpen: () -> Unit = {}) {
    var uri = Uri.parse(url)
    // Addresses without a scheme are opened as web addresses.
    if (uri.scheme.isNullOrBlank()) {
        uri = uri.buildUpon().scheme("http").build()
    }
    try {
        when (uri.scheme) {
            // "app" and "androidapp" addresses carry a package name whose launcher activity is started.
            "app", "androidapp" -> {
                // A blank host counts as a missing package name.
                val packageName = uri.host?.takeUnless { it.isBlank() }
                if (packageName != null) {
                    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
                    if (launchIntent != null) {
                        startActivity(launchIntent)
                    } else {
                        onCannotOpen()
                    }
                } else {
                    onCannotOpen()
                }
            }
            else -> startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    } catch (e: ActivityNotFoundException) {
        onCannotOpen()
    }
}
