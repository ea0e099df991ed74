/*
 * Declares the contact endpoints as annotated methods. Each one maps its arguments to named
 * request parameters and returns a Call typed to the expected response. Listing takes optional
 * filters, invite handling works by invite id, and deletion works by user id.
 */
package com.jallevo.pass.api

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter

internal interface ContactsApi {

    /**
     * All four filters are optional and default to null, and contactuserids takes a collection of
     * user ids.
     */
    @Method("contact/list")
    fun listContacts(
        @Parameter("getcontacts") getContacts: Boolean? = null,
        @Parameter("getinvites") getInvites: Boolean? = null,
        @Parameter("getrequests") getRequests: Boolean? = null,
        @Parameter("contactuserids") contactIds: Collection<UserId>? = null,
    ): Call<ContactsResponse>

    @Method("contact/inviterequest")
    fun inviteContact(
        @Parameter("email") email: String,
    ): Call<OutgoingInviteResponse>

    /**
     * Cancel, resend, decline and delete return only the base ApiResponse, while accepting an
     * invite returns a ContactResponse.
     */
    @Method("contact/cancelinviterequest")
    fun cancelInviteRequest(
        @Parameter("inviteid") inviteId: InviteId,
    ): Call<ApiResponse>

    @Method("contact/resendinviterequest")
    fun resendInviteRequest(
        @Parameter("inviteid") inviteId: InviteId,
    ): Call<ApiResponse>

    @Method("contact/acceptinviterequest")
    fun acceptInviteRequest(
        @Parameter("inviteid") inviteId: InviteId,
    ): Call<ContactResponse>

    @Method("contact/declineinviterequest")
    fun declineInviteRequest(
        @Parameter("inviteid") inviteId: InviteId,
    ): Call<ApiResponse>

    @Method("contact/delete")
    fun deleteContact(@Parameter("userid") userId: UserId): Call<ApiResponse>
}
