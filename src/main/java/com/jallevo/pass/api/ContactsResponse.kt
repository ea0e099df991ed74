/*
 * Holds the contacts, incoming invites and outgoing requests read from the reply's "contacts",
 * "invites" and "requests" fields, each null when the field is absent. Callers may destructure a
 * response into the three lists, but only once it is successful. isEmpty is true when all three
 * lists are null or empty.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.Contact
import com.jallevo.pass.IncomingInvite
import com.jallevo.pass.OutgoingInvite

class ContactsResponse : ApiResponse {
    @field:ParameterValue("contacts")
    var contacts: List<Contact>? = null
        private set

    @field:ParameterValue("invites")
    var invites: List<IncomingInvite>? = null
        private set

    @field:ParameterValue("requests")
    var requests: List<OutgoingInvite>? = null
        private set

    @Keep
    private constructor() : super()

    constructor(
        resultCode: Long,
        message: String,
        contacts: List<Contact>? = null,
        invites: List<IncomingInvite>? = null,
        requests: List<OutgoingInvite>? = null
    ) : super(resultCode, message) {
        this.contacts = contacts
        this.invites = invites
        this.requests = requests
    }

    // Destructuring is only allowed on successful responses.
    operator fun component1(): List<Contact>? {
        // check throws IllegalStateException on a failed response, so `val (c, i, r) = response`
        // on an error reply fails at once instead of yielding nulls.
        check(isSuccessful)
        return contacts
    }

    operator fun component2(): List<IncomingInvite>? {
        check(isSuccessful)
        return invites
    }

    operator fun component3(): List<OutgoingInvite>? {
        check(isSuccessful)
        return requests
    }

    companion object {
        fun ContactsResponse.isEmpty(): Boolean =
            contacts.isNullOrEmpty() && invites.isNullOrEmpty() && requests.isNullOrEmpty()
    }
}
