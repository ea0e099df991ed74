/*
 * Shows a read-only outlined text field holding the selected item's label, with a Material 3
 * exposed dropdown menu listing every option. Whether the menu is open is local remembered state.
 * The selected value is owned by the caller: picking an item only closes the menu and reports the
 * choice through onOptionSelected.
 */
package com.jallevo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.jallevo.compose.material3.OutlinedTextField

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> OutlinedDropBox(
    modifier: Modifier = Modifier,
    label: String = "",
    options: List<T>,
    selected: T,
    enabled: Boolean = true,
    displayLabel: @Composable (T) -> String,
    onOptionSelected: (T) -> Unit
) {
    // The selected value must be in options, or composition throws IllegalArgumentException; an
    // empty options list always fails here.
    require(options.contains(selected))
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { if (enabled) expanded = !expanded },
        ) {
            // menuAnchor links the field to the box, so the menu opens positioned under it.
            val anchorModifier = Modifier
                .menuAnchor()
                .fillMaxWidth()
            OutlinedTextField(
                modifier = anchorModifier,
                value = displayLabel(selected),
                onValueChange = {},
                enabled = enabled,
                readOnly = true,
                label = label,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
            )

            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = {
                    expanded = false
                },
            ) {
                options.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(displayLabel(option))
                        },
                        onClick = {
                            expanded = false
                            onOptionSelected(option)
                        },
                    )
                }
            }
        }
    }
}
