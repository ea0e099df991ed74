/*
 * Binds the generic data-set view model to tag sets whose items carry entry id sets, selected by a
 * tag data-set rule.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.pass.tags.EntryTagDataSet
import com.jallevo.pass.tags.EntryTagDataSetRule

class EntryTagWithContentDataSetViewModel(
    datasetProvider: DataSetProvider<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>,
) : DataSetViewModel<EntryTagDataSet<EntryTagWithContent>, EntryTagDataSetRule>(datasetProvider)
