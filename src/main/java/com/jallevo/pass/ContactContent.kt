/*
 * Holds the requests, invitations and contacts lists together; empty is the value with all three
 * lists empty.
 */
package com.jallevo.pass

internal data class ContactContent(
    val requests: List<Invite>,
    val invitations: List<Invite>,
    val contacts: List<Contact>
) {

    companion object {
        val empty: ContactContent = ContactContent(
            requests = emptyList(),
            invitations = emptyList(),
            contacts = emptyList()
        )
    }
}
