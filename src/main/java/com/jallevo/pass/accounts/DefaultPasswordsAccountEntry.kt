/*
 * An account entry whose identity is its id plus location; email is carried but never compared.
 */
package com.jallevo.pass.accounts

internal data class DefaultPasswordsAccountEntry(
    override val id: Long,
    override val email: String,
    override val locationId: Long,
) : PasswordsAccountEntry {
    /**
     * Copies any other implementation into this class.
     */
    constructor(entry: PasswordsAccountEntry) : this(entry.id, entry.email, entry.locationId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Accepts any entry implementation, not only this class.
        if (other !is PasswordsAccountEntry) return false
        return id == other.id && locationId == other.locationId
    }

    override fun hashCode(): Int {
        // Uses only id and locationId so hashes agree with equals; entries differing only by email
        // hash alike.
        var result = id.hashCode()
        result = 31 * result + locationId.hashCode()
        return result
    }
}
