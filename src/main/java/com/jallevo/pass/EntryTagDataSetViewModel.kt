/*
 * Binds the generic DataSetViewModel to entry tag datasets and their rules, adding no behaviour of
 * its own beyond the supplied provider.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule

internal class EntryTagDataSetViewModel(
    datasetProvider: DataSetProvider<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>,
) : DataSetViewModel<EntryTagDataSet<EntryTag>, EntryTagDataSetRule>(datasetProvider)
