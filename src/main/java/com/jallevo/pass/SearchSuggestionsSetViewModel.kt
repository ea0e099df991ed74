/*
 * Specializes DataSetViewModel for EntryRecordDataSet and EntryDataSetRule and passes the provider
 * straight to the base class.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel

class SearchSuggestionsSetViewModel(datasetProvider: DataSetProvider<EntryRecordDataSet, EntryDataSetRule>) : DataSetViewModel<EntryRecordDataSet, EntryDataSetRule>(datasetProvider)
