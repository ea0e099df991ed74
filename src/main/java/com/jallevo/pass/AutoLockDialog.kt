package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.RadioButtonDialog
import com.jallevo.compose.material3.RadioButtonItem
import com.jallevo.pass.ui.settings.R

@Composable
fun AutoLockDialog(option: TimeOption? = TimeOption.default, onOptionSelected: (TimeOption) -> Unit = {}, onDismiss: () -> Unit = {}) {
    RadioButtonDialog(
        title = stringResource(id = R.string.settings_app_title_auto_lock),
        options = TimeOption.values().map { RadioButtonItem(it, it.label, option == it) },
        confirmText = stringResource(id = R.string.label_ok),
        dismissText = stringResource(id = R.string.action_cancel),
        onConfirm = onOptionSelected,
        onDismissRequest = onDismiss
    )
}
