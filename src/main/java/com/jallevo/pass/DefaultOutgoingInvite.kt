package com.jallevo.pass

import kotlin.time.Instant as ob4

/**
 * Data class, so equality covers all four fields, including both timestamps.
 */
internal data class DefaultOutgoingInvite(
    override val inviteId: Long,
    override val email: String,
    override val dateModified: ob4,
    override val dateCreated: ob4,
) : OutgoingInvite
