/*
 * Preview provider that walks a contact screen through its states: nothing, loading without a
 * value, loading and loaded with empty content, and loading over populated content. The populated
 * content, someEntries, holds two outgoing invites, two incoming invites and two contacts, all
 * stamped with the same now timestamp and sharing the same keys value.
 */
package com.jallevo.pass

import com.jallevo.utils.State
import unnamed.PreviewProvider
import unnamed.ValueSequence
import unnamed.persistentListOf
import unnamed.valueSequenceOf

public class ContactStatePreviewProvider : PreviewProvider<State<ContactContent>> {

    // Initialized before the preview values, which read it.
    public val someEntries: ContactContent by lazy {
        // Both invite lists use folder 1 and the same two emails, so incoming and outgoing rows
        // show matching addresses; the two contacts match ContactPreviewProvider's samples.
        ContactContent(
            outgoingInvites = persistentListOf(
                OutgoingInvite(
                    folderId = 1L,
                    email = "john.doe.going@mail.com",
                    dateCreated = now,
                    dateModified = now
                ),
                OutgoingInvite(
                    folderId = 1L,
                    email = "karen.doe.going@mail.com",
                    dateCreated = now,
                    dateModified = now
                )
            ),
            incomingInvites = persistentListOf(
                IncomingInvite(
                    folderId = 1L,
                    email = "john.doe.going@mail.com",
                    dateCreated = now,
                    dateModified = now
                ),
                IncomingInvite(
                    folderId = 1L,
                    email = "karen.doe.going@mail.com",
                    dateCreated = now,
                    dateModified = now
                )
            ),
            existingContacts = persistentListOf(
                Contact(
                    userId = 1L,
                    email = "john.doe.going@mail.com",
                    userKeys = keys,
                    dateCreated = now,
                    dateModified = now,
                    isVerified = true,
                    isVerificationCodeSent = false
                ),
                Contact(
                    userId = 2L,
                    email = "john.doe.coming@mail.com",
                    userKeys = keys,
                    dateCreated = now,
                    dateModified = now,
                    isVerified = false,
                    isVerificationCodeSent = true
                )
            )
        )
    }

    /**
     * someEntries is read here while the object is being constructed, so its lazy delegate must
     * stay declared above this property; below it, the delegate field would still be unset. The
     * five states are None, Loading with no value, Loading and Loaded with ContactContent.empty,
     * then Loading with someEntries; no Loaded state carries entries.
     */
    override val values: ValueSequence<State<ContactContent>> = valueSequenceOf(
        State.None(),
        State.Loading(),
        State.Loading(value = ContactContent.empty),
        State.Loaded(ContactContent.empty),
        State.Loading(value = someEntries)
    )

    override fun getDisplayName(index: Int): String? = null
}
