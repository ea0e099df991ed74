/*
 * Binds the generic data-set view model to tag sets whose items carry only an entry count,
 * selected by a tag data-set rule.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule

class EntryTagWithCountDataSetViewModel(
    datasetProvider: DataSetProvider<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>,
) : DataSetViewModel<EntryTagDataSet<EntryTagWithCount>, EntryTagDataSetRule>(datasetProvider)
