/*
 * Lets the user pick a theme in a radio button dialog, with one item per ThemeOption and the
 * current option marked as selected. The positive button hands a ThemeOption to onSelect, and the
 * negative button calls onDismiss.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.RadioButtonDialog
import com.jallevo.compose.material3.RadioButtonItem
import com.jallevo.pass.ui.settings.R

@Composable
fun ThemeDialog(
    currentOption: ThemeOption? = ThemeOption.default,
    onSelect: (ThemeOption) -> Unit = ::ignoreThemeSelection,
    onDismiss: () -> Unit = ::emptyThemeDialogAction
) {
    RadioButtonDialog(
        title = stringResource(R.string.settings_app_title_theme),
        items = ThemeOption.values()
            .map { option ->
                RadioButtonItem(
                    id = option,
                    text = option.getLabel(),
                    selected = currentOption == option
                )
            },
        positiveButtonText = stringResource(R.string.label_ok),
        negativeButtonText = stringResource(R.string.action_cancel),
        onPositiveClick = onSelect,
        onNegativeClick = onDismiss
    )
}

private fun ignoreThemeSelection(option: ThemeOption) {}

private fun emptyThemeDialogAction() {}
