/*
 * Keeps an entry data builder in a view model across configuration changes.
 */
package com.jallevo.pass

import com.jallevo.EntryData
import androidx.lifecycle.ViewModel

class EntryDataBuilderViewModel(
    val entryDataBuilder: EntryDataBuilder<out EntryData>
) : ViewModel()
