/*
 * Sealed base for contacts and invites, giving both an email and creation and modification
 * timestamps.
 */
package com.jallevo.pass

import kotlin.time.Instant as Timestamp

public sealed interface ContactMetadata {
    public enum class Type {
        Contact,
        Invite
    }

    public val dateCreated: Timestamp

    public val dateModified: Timestamp

    public val email: String
}
