/*
 * Settings contract holding the current entry sort options, observable through
 * ObservableContainer.
 */
package com.jallevo.pass

import com.jallevo.dataset.SortOptions
import com.jallevo.utils.ObservableContainer

interface EntryDataSortOptionSettings : ObservableContainer<EntryDataSortOptionSettings> {
    var sortOptions: SortOptions<EntryOrderBy>
}
