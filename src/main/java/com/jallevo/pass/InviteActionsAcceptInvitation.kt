/*
 * Accepts the invitation whose id is read from the lazy delegate when called.
 */
package com.jallevo.pass

internal fun AcceptInvitationViewModel.acceptInvitationAction(inviteIdDelegate: Lazy<Long>) =
    acceptInvitation(invitationId = inviteIdDelegate.value)
