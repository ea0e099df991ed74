/*
 * Cancels the removal action registered under the given tag.
 */
package com.jallevo.pass

import com.jallevo.compose.ActionsController

internal fun removeEntryAbortAction(
	removeActionTag: String,
	actionsController: Lazy<ActionsController<EntryRecord>>,
) {
	actionsController.value.abortAction(removeActionTag)
}
