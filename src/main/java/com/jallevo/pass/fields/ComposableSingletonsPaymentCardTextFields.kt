/*
 * Shows a fixed "MM/YY" text as the expiry date placeholder.
 */
package com.jallevo.pass.fields

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun renderExpiryPlaceholder() {
    Text(text = "MM/YY")
}
