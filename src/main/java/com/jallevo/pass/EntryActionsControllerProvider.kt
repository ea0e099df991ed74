/*
 * Hands out the entry-record action controller kept in the owner's ViewModel store, so repeated
 * calls with the same owner and tag reuse one instance across configuration changes.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.ActionStateViewModel
import com.jallevo.compose.ActionsController

internal class EntryActionsControllerProvider(
	private val owner: ViewModelStoreOwner,
	private val tag: String? = null
) : () -> ActionsController<EntryRecord> {

	@Suppress("UNCHECKED_CAST")
	override fun invoke(): ActionsController<EntryRecord> {
		val viewModelProvider = ViewModelProvider(owner)
		// One controller per element type and tag.
		val key = "com.jallevo.ActionController<" + EntryRecord::class.java.canonicalName + ">" + (tag ?: "") + "key"
		// A null tag leaves the key ending in ">key"; tag "x" ends it in ">xkey".
		return viewModelProvider[key, ActionStateViewModel::class.java] as ActionsController<EntryRecord>
	}

}
