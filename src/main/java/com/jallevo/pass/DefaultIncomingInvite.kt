package com.jallevo.pass

import java.util.Date

/**
 * Value holder; as a data class, invites with equal fields compare equal.
 */
internal data class DefaultIncomingInvite(
    override val inviteId: Long,
    override val email: String,
    override val dateModified: Date,
    override val dateCreated: Date,
    ) : IncomingInvite
