/*
 * Builds invite data sets by asking the contacts store for invite-type entries that match the
 * rule's filters and limit, then collecting that stream into one data set with no groups. The scan
 * call is made in defer, but its flow is collected only when the returned call's block runs.
 */
package com.jallevo.pass.invites

import com.jallevo.GroupInfo
import com.jallevo.dataset.DataSetLoader
import com.jallevo.dataset.DefaultGroupedDataSet
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.Invite
import com.jallevo.pass.shares.ContactsStore
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

internal class InviteDataSetLoader(
    private val contactsStore: ContactsStore,
) : DataSetLoader<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule> {
    override fun canLoad(dataSpec: InviteDataSetRule): Boolean {
        return true
    }

    override fun defer(dataSpec: InviteDataSetRule):
            DataSetLoader.Call<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule> {
        // Each criterion comes from at most one filter of its kind: singleOrNull gives null when
        // there are none or several, and only the first direction is passed on.
        val dataFlow = contactsStore.scan(
            type = ContactMetadata.Type.Invite,
            keywords = dataSpec.filters.filterIsInstance<WithKeywords>().singleOrNull()?.keywords,
            direction = dataSpec.filters.filterIsInstance<WithDirection>().singleOrNull()?.directions?.first(),
            inviteIds = dataSpec.filters.filterIsInstance<WithInviteId>().singleOrNull()?.ids,
            limit = dataSpec.limit,
        ).map { it as Invite }

        return DataSetLoader.Call.create(dataSpec) {
            val dataItems = dataFlow.toList()
            DefaultGroupedDataSet(
                rule = dataSpec,
                items = dataItems,
                groupInfo = GroupInfo.NO_GROUPS
            )
        }
    }
}
