/*
 * Shows a primary-colored floating action button that forwards clicks to onClick and takes its
 * content from bottomNavigationBarContentLambda.
 */
package com.jallevo.pass

import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun CreateEntryFloatingActionButton(
    onClick: () -> Unit = {}
) {

    FloatingActionButton(
        onClick = onClick,
        containerColor = MaterialTheme.colorScheme.primary
    ) {
        bottomNavigationBarContentLambda()
    }
}
