/*
 * Resolves a contact email into a ContactResolution. The contact lookup flow is built when the
 * call is deferred but is only collected when the call runs, and the first metadata it emits for
 * the email decides the case. A real contact is checked for a pending share request with that
 * user: if one exists, its direction picks the not-accepted case, and only if none exists is the
 * result a Match. An invite maps to its not-accepted case, and no entry gives NotFound. This
 * loader never produces AlreadyShared.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.Contact
import com.jallevo.pass.Direction
import com.jallevo.pass.Invite
import com.jallevo.pass.ShareMetadata
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

internal class ContactResolutionDataLoader(
    private val sharesStore: EntrySharesStore,
    private val contactsStore: ContactsStore
) : DataSetLoader<ContactResolution, ContactResolutionRule> {

    /**
     * Every rule is accepted.
     */
    override fun canLoad(dataSpec: ContactResolutionRule): Boolean {
        return true
    }

    override fun defer(dataSpec: ContactResolutionRule): DataSetLoader.Call<ContactResolution, ContactResolutionRule> {
        val contacts = contactsStore.scan(emails = setOf(dataSpec.email))
        return DataSetLoader.Call.create(dataSpec) {
            val match = contacts.firstOrNull()
            when (match) {
                is Contact -> {
                    // A limit of 1 is enough, because only the direction of the first request is
                    // used.
                    sharesStore
                        .scan(type = ShareMetadata.Type.Request, userIds = setOf(element = match.userId), limit = 1L)
                        .map { share ->
                            when (share.direction) {
                                Direction.Incoming -> ContactResolution.IncomingShareNotAccepted
                                Direction.Outgoing -> ContactResolution.OutgoingShareNotAccepted
                            }
                        }
                        .firstOrNull()
                        ?: ContactResolution.Match(match)
                }

                is Invite -> when (match.direction) {
                    Direction.Incoming -> ContactResolution.IncomingInviteNotAccepted
                    Direction.Outgoing -> ContactResolution.OutgoingInviteNotAccepted
                }

                null -> ContactResolution.NotFound
            }
        }
    }
}
