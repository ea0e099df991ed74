/*
 * Binds the generic data-set view model to entry-record data sets and their rules.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel

class EntryRecordDataSetViewModel(
    datasetProvider: DataSetProvider<EntryRecordDataSet, EntryDataSetRule>,
) :
    DataSetViewModel<EntryRecordDataSet, EntryDataSetRule>(datasetProvider)
