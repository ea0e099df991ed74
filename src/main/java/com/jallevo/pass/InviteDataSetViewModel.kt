/*
 * Binds the generic data set view model to invites grouped by InviteDataSetRule, passing the
 * provider straight to the base class.
 */
package com.jallevo.pass

import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetViewModel
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.invites.InviteDataSetRule

internal class InviteDataSetViewModel(
    datasetProvider: DataSetProvider<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>
) : DataSetViewModel<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>(datasetProvider)
