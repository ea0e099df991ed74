/*
 * Builds the bottom-sheet content for adding a vault entry: a heading plus three tappable items
 * for credentials, payment card and secure note. Each item reports its choice as a fixed
 * AddEntryOption through one shared onClick callback. CreateEntriesBottomMenu wraps the same
 * options in a full-width padded surface. Both composables default onClick to a no-op, so they
 * render without a handler.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.BottomSheetItem
import com.jallevo.pass.ui.entries.R

/**
 * As a ColumnScope extension, it emits its children into the caller's Column, so their call order
 * is the on-screen order from top to bottom.
 */
@Composable
public fun ColumnScope.AddCreateEntryOptions(
    onClick: (AddEntryOption) -> Unit = ::ignoreAddEntryOption,
) {
    Text(
        text = stringResource(R.string.label_add),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        style = MaterialTheme.typography.titleMedium,
    )

    // Each item's lambda passes a constant option, so the caller tells the choices apart by the
    // value it receives rather than by separate callbacks.
    BottomSheetItem(
        title = stringResource(R.string.label_credentials),
        icon = rememberVectorPainter(LockIcons.lockIcon),
        onClick = { onClick(AddEntryOption.Credentials) },
    )

    BottomSheetItem(
        title = stringResource(R.string.label_payment_card),
        icon = rememberVectorPainter(CreditCardIcons.creditCard),
        onClick = { onClick(AddEntryOption.PaymentCard) },
    )

    BottomSheetItem(
        title = stringResource(R.string.label_secure_note),
        icon = rememberVectorPainter(NoteIcons.secureNote),
        onClick = { onClick(AddEntryOption.SecureNote) },
    )
}

/**
 * Default handler that ignores the option, so taps do nothing when no callback is given.
 */
private fun ignoreAddEntryOption(option: AddEntryOption) {

}

@Composable
public fun CreateEntriesBottomMenu(
    modifier: Modifier = Modifier,
    onClick: (AddEntryOption) -> Unit = ::ignoreEntryOptionInMenu,
) {
    // The caller's modifier comes first and fillMaxWidth is chained after it.
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Forwards the menu's callback unchanged, so both entry points report the same
            // options.
            AddCreateEntryOptions(onClick)
        }
    }
}

private fun ignoreEntryOptionInMenu(option: AddEntryOption) {

}
