/*
 * Asks focusRequester to focus its attached node, and can be called from a coroutine.
 */
package com.jallevo.pass

import androidx.compose.ui.focus.FocusRequester

private suspend fun requestSearchFocus(
    focusRequester: FocusRequester
) {
    focusRequester.requestFocus()
}
