/*
 * Shows a radio-button dialog listing every TimeOption, with the entry equal to option marked
 * selected; the positive button hands a TimeOption to onOptionSelected and the negative button
 * calls onDismiss.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.RadioButtonDialog
import com.jallevo.compose.material3.RadioButtonItem
import com.jallevo.pass.ui.settings.R

@Composable
fun AutoLockDialog(option: TimeOption? = TimeOption.default, onOptionSelected: (TimeOption) -> Unit = {}, onDismiss: () -> Unit = {}) {
    // A null option equals no entry, so the dialog then opens with nothing selected.
    RadioButtonDialog(
        title = stringResource(id = R.string.settings_app_title_auto_lock),
        items = TimeOption.values().map { RadioButtonItem(it, it.getLabel(), option == it) },
        positiveButtonText = stringResource(id = R.string.label_ok),
        negativeButtonText = stringResource(id = R.string.action_cancel),
        onPositiveClick = onOptionSelected,
        onNegativeClick = onDismiss
    )
}
