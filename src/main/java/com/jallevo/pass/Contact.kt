package com.jallevo.pass

import okio.ByteString
import kotlin.time.Instant

/**
 * Represents a contact with associated user information and cryptographic keys.
 */
public interface Contact: ContactMetadata {

    /**
     * The unique identifier of the user.
     */
    public val userId: Long

    /**
     * The cryptographic keys associated with this contact.
     */
    public val keys: Keys

    /**
     * Indicates whether this contact can be deleted.
     */
    public val canDelete: Boolean

    /**
     * Indicates whether this is a family contact.
     */
    public val isFamily: Boolean

    /**
     * The public key of a contact and its optional signature.
     */
    public data class Keys(
        val publicKey: PublicKey,
        val publicKeySignature: ByteString? = null,
    )

    /**
     * Lets callers write Contact(...) like a constructor, while DefaultContact stays internal to
     * the module.
     */
    public companion object {

        /**
         * contactId is stored as userId. The result is a data class, so two contacts are equal
         * when every field matches.
         */
        @Suppress("FunctionName")
        public operator fun invoke(
            contactId: Long,
            email: String,
            keys: Keys,
            dateModified: Instant,
            dateCreated: Instant,
            canDelete: Boolean,
            isFamily: Boolean,
        ): Contact = DefaultContact(
            userId = contactId,
            email = email,
            keys = keys,
            dateModified = dateModified,
            dateCreated = dateCreated,
            canDelete = canDelete,
            isFamily = isFamily,
        )
    }

    /**
     * A basic implementation of [Contact].
     */
    data class DefaultContact(
        override val userId: Long,
        override val email: String,
        override val keys: Keys,
        override val dateModified: Instant,
        override val dateCreated: Instant,
        override val canDelete: Boolean,
        override val isFamily: Boolean,
    ) : Contact
}
