/*
 * Copies one field of an entry to the clipboard, labelled with the entry title, shows a short
 * toast, then marks the tagged action complete.
 */
package com.jallevo.pass

import android.content.Context
import android.widget.Toast
import com.jallevo.compose.ActionsController
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.copyToClipboard

internal fun copyEntryFieldAction(
	copyAction: EntryAction.Copy,
	targetEntry: EntryRecord,
	context: Context,
	actionTag: String?,
	actionsController: Lazy<ActionsController<EntryRecord>>
) {
	// A null field value is copied as an empty string rather than failing.
	val fieldValue = getFieldValue(copyAction, targetEntry.data)?.toString() ?: ""
	val clipLabel = "${targetEntry.data.title} - ${getCopyFieldLabel(copyAction, context)}"
	context.copyToClipboard(fieldValue, clipLabel)
	Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT).show()
	actionsController.value.completeAction(actionTag)
}
