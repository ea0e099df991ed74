package com.jallevo.pass

import androidx.compose.runtime.Composable

/**
 * Emits nothing, so callers get no header content here.
 */
@Composable
private fun renderEmptyHeaders() {
}
