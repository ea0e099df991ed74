/*
 * Renders a full-width Material 3 button that swaps its text for a 24 dp spinner while loading.
 * Clicks go through invokeUnlessLoading, so loading suppresses onClick without touching enabled.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LoadingButton(
    modifier: Modifier = Modifier,
    loading: Boolean = false,
    text: String = "",
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // Loading does not disable the button, so it keeps its enabled colors while the spinner shows
    // and only the callback is skipped.
    Button(
        onClick = { invokeUnlessLoading(onClick, loading) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled
    ) {
        if (loading) {
            // onPrimary matches the button's default content color, keeping the spinner visible on
            // the container.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                color = MaterialTheme.colorScheme.onPrimary
            )
        } else {
            Text(text)
        }
    }
}

// Clicks are ignored while the button shows its progress indicator.
private fun invokeUnlessLoading(onClick: () -> Unit, loading: Boolean) {
    if(!loading) {
        onClick()
    }
}
