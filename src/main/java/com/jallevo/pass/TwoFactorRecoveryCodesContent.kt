/*
 * Renders two-factor recovery codes as a grid of centered monospace text, two to a row, with 8 dp
 * between rows and 16 dp between the codes in a row.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.jallevo.pass.accounts.TwoFactorRecoveryCode

/**
 * Lists the recovery codes two to a row; a code that was already used is struck through.
 */
@Composable
internal fun TwoFactorRecoveryCodesContent(
    modifier: Modifier = Modifier,
    codes: List<TwoFactorRecoveryCode>,
) {
    // The caller's modifier applies to the outer column only, so any size or padding it sets
    // covers the whole grid and not each row.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) keeps the list order, so five codes give rows of 2, 2 and 1, and an empty
        // list draws an empty column.
        codes.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Each code has weight 1f, so a full row splits its width in halves, while a lone
                // last code fills its whole row and stays centered.
                row.forEach { code ->
                    Text(
                        text = code.value,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        fontFamily = FontFamily.Monospace,
                        style = MaterialTheme.typography.bodyLarge,
                        textDecoration = if (code.used) TextDecoration.LineThrough else null,
                    )
                }
            }
        }
    }
}
