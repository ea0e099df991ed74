/*
 * Draws a full-screen loading state: a surface in the theme background colour with a column
 * centred on both axes, holding an optional headline message above a spinner.
 */
package com.jallevo.ui.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun LoadingScreen(modifier: Modifier = Modifier, message: String? = null) {
    // The caller's modifier goes only on the Surface, with fillMaxSize appended, so the screen
    // always tries to fill its parent. The inner Column starts from a fresh Modifier.
    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // When message is null, no Text is composed and the spinner sits alone at the vertical
            // centre. With a message, text and spinner are centred together as one group, with 8dp
            // padding above and below the text.
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(vertical = 8.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }
            // The spinner is a fixed 48dp, whether or not a message is shown.
            CircularProgressIndicator(modifier = Modifier.size(48.dp))
        }
    }
}
