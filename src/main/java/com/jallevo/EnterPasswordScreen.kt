package com.jallevo

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.common.R

@Composable
@PreviewLightDark
private fun ForgotPasswordButtonText() {
    WhitePreviewTheme {
        TextButton(onClick = {}) {
            // The label is read from the shared common resources, so the preview shows the
            // localized string.
            Text(stringResource(R.string.label_forgot_master_password))
        }
    }
}
