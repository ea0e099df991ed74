/*
 * Fixes the generic data set view model to the entry shares data set and EntrySharesRule types,
 * and takes its provider as a constructor argument.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.shares.EntrySharesRule

class EntrySharesDataSetViewModel(dataSetProvider: DataSetProvider<EntrySharesDataSet, EntrySharesRule>) :
    DataSetViewModel<EntrySharesDataSet, EntrySharesRule>(dataSetProvider)
