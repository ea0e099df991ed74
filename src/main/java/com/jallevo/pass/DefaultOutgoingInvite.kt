/*
 * Immutable value holding an outgoing invite's id, invitee email, and its modification and
 * creation times.
 */
package com.jallevo.pass

import kotlin.time.Instant

internal data class DefaultOutgoingInvite(
    override val inviteId: Long,
    override val email: String,
    override val dateModified: Instant,
    override val dateCreated: Instant,
) : OutgoingInvite
