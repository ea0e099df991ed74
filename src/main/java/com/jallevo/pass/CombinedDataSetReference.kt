/*
 * Exposes combinedDataSet as a reusable two-argument function object that merges an entry data set
 * and its share data into one grouped data set with a Unit rule.
 */
package com.jallevo.pass

import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.dataset.IndexBasedDataSet
import com.jallevo.pass.shares.EntrySharesDataSet

internal object CombinedDataSetReference :
    Function2<IndexBasedDataSet<EntryRecord, EntryDataSetRule>, EntrySharesDataSet, DefaultGroupedDataSet<out Any, Unit>> {
    override fun invoke(
        p1: IndexBasedDataSet<EntryRecord, EntryDataSetRule>,
        p2: EntrySharesDataSet,
    ): DefaultGroupedDataSet<out Any, Unit> =
        combinedDataSet(p1, p2)
}
