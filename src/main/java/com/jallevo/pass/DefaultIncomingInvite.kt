/*
 * Immutable value holder for an incoming invite: its id, email and timestamps.
 */
package com.jallevo.pass

import kotlin.time.Instant

internal data class DefaultIncomingInvite(
    override val inviteId: Long,
    override val email: String,
    override val dateModified: Instant,
    override val dateCreated: Instant,
    ) : IncomingInvite
