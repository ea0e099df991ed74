/*
 * Draws the suggestion card that invites the user to enable autofill, with a title, details text,
 * an enable button and an icon, all on the primary container colour.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.autofill.R

@Composable
fun EnableAutoFillCard(
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {}
) {
    SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    ).let { style ->
        SuggestionCard(
            Modifier,
            stringResource(R.string.label_enable_autofill),
            stringResource(R.string.label_turn_on_autofill_details),
            stringResource(R.string.action_enable),
            {
                Image(
                    painter = painterResource(R.drawable.ic_autofill_enable_service),
                    contentDescription = null
                )
            },
            MaterialTheme.colorScheme.primaryContainer,
            style = style,
            onClick = onSecondaryAction,
            onActionClick = onPrimaryAction,
            onClose = onSecondaryAction
        )
    }
}
