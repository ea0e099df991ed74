/*
 * Stores an account's ID, name and location; equality and hashing use only ID and location, so two
 * entries differing only by name are equal.
 */
package com.jallevo.account

import com.jallevo.networking.location.ServiceLocation

data class DefaultAccountEntry(private val id: Long, private val name: String, private val location: ServiceLocation) : AccountEntry {

    /**
     * Copies another entry's three values into this implementation.
     */
    constructor(entry: AccountEntry) : this(entry.id(), entry.name(), entry.location())

    override fun id(): Long = id

    override fun name(): String = name

    override fun location(): ServiceLocation = location

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Accepts any AccountEntry implementation, not just this class.
        if (other !is AccountEntry) return false

        if (id != other.id()) return false
        if (location != other.location()) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

}
