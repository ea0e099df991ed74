package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.RadioButtonDialog
import com.jallevo.compose.material3.RadioButtonItem
import com.jallevo.pass.ui.settings.R

@Composable
fun ThemeDialog(
    currentOption: ThemeOption? = ThemeOption.Default,
    onSelect: (ThemeOption) -> Unit = ::ignoreThemeSelection,
    onDismiss: () -> Unit = ::emptyThemeDialogAction
) {
    RadioButtonDialog(
        title = stringResource(R.string.settings_app_title_theme),
        entries = ThemeOption.values()
            .map { option ->
                RadioButtonItem(
                    value = option,
                    label = option.getLabel(),
                    selected = currentOption == option
                )
            },
        okText = stringResource(R.string.label_ok),
        cancelText = stringResource(R.string.action_cancel),
        onSelect = onSelect,
        onDismiss = onDismiss
    )
}

private fun ignoreThemeSelection(option: ThemeOption) {}

private fun emptyThemeDialogAction() {}
