package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.passgenerator.R
import unnamed.e81

@Composable
private fun RowScope.copyButton() {
    // Label only, with the default text style.
    Text(text = stringResource(id = R.string.action_copy))
}

// Draws nothing.
@Composable
private fun e81.emptyContent() {
}

@Composable
private fun refreshIcon() {
    // Standard Material filled refresh icon, tinted from the scheme and skipped by accessibility
    // services.
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.s
    )
}
