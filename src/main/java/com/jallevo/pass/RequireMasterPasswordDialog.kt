/*
 * Shows a radio-button dialog listing every TimeOption and marks the one equal to selectedOption.
 * The positive button is wired to onOptionSelected and the negative button to onDismiss.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.RadioButtonDialog
import com.jallevo.compose.material3.RadioButtonItem
import com.jallevo.pass.ui.settings.R

@Composable
internal fun RequireMasterPasswordDialog(
    selectedOption: TimeOption? = TimeOption.default,
    onOptionSelected: (TimeOption) -> Unit = {},
    onDismiss: () -> Unit = {}) {
    RadioButtonDialog(
        title = stringResource(R.string.settings_app_biometric_unlock_require_master_password_title),
        items = TimeOption.values().map {
            RadioButtonItem(
                id = it,
                text = it.getLabel(),
                selected = selectedOption == it)
        },
        positiveButtonText = stringResource(R.string.label_ok),
        negativeButtonText = stringResource(R.string.action_cancel),
        onPositiveClick = onOptionSelected,
        onNegativeClick = onDismiss)
}
