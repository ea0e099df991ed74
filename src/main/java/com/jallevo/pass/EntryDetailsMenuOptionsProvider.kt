/*
 * Hands out the menu options ViewModel for entry records from the owner's ViewModel store, keyed
 * by type and tag.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.compose.MenuOptionsViewModel

internal class EntryDetailsMenuOptionsProvider(
    private val owner: ViewModelStoreOwner,
    private val tag: String? = null
) : () -> MenuOptionsViewModel<EntryRecord> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): MenuOptionsViewModel<EntryRecord> {
        val viewModelProvider = ViewModelProvider(owner)
        // One holder per element type and tag.
        val key = "com.jallevo.MenuTargetHolder<" + EntryRecord::class.java.canonicalName + ">" + (tag ?: "") + "key"
        // This key equals the one EntryMenuOptionsProvider builds, so both return the same
        // instance for a given owner and tag; the cast is unchecked.
        return viewModelProvider[key, MenuOptionsViewModel::class.java] as MenuOptionsViewModel<EntryRecord>
    }

}
