package com.jallevo.pass.fields

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderHttpsPrefix() {
    // Plain literal rather than a string resource, so the prefix reads the same in every locale.
    Text(text = "https://")
}

@Composable
internal fun renderCredentialIcon() {
    Icon(
        imageVector = Icons.Outlined.Language,
        contentDescription = null,
    )
}

@Composable
internal fun renderOpenInNewIcon() {
    Icon(
        imageVector = Icons.Filled.OpenInNew,
        contentDescription = null,
    )
}
