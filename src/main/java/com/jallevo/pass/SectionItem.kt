/*
 * Wraps OptionSectionItem with a trailing Switch, so tapping either the row or the switch reports
 * the wanted checked state through one callback.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ToggleSectionItem(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit) = { /* no op */ }
) {

    OptionSectionItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        enabled = enabled,
        onClick = { onCheckedChange(checked.not()) },
        content = { innerPadding ->
            Switch(
                checked = checked,
                onCheckedChange = { onCheckedChange(it) },
                modifier = Modifier.padding(innerPadding),
                enabled = enabled
            )
        }
    )
}
