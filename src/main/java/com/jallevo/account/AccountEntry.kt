package com.jallevo.account

import com.jallevo.networking.location.ServiceLocation
import java.io.Serializable

/**
 * Represents an account that is either signed in into a [location][ServiceLocation], signed out of that location
 * or not registered to any.
 * @see [AccountEntry.invoke]
 */
interface AccountEntry : Serializable {

    /**
     * The ID of the user.
     */
    fun id(): Long

    /**
     * The name of the user.
     */
    fun name(): String

    /**
     * Specifies the location in which the user is logged in.
     */
    fun location(): ServiceLocation

    /**
     * Factory methods for creating [AccountEntry] instances and the [unknown account entry][AccountEntry.UNKNOWN].
     */
    companion object {
        /**
         * Sentinel id for an entry that stands for no known user, so it is kept apart from real
         * account ids.
         */
        const val UNKNOWN_USER_ID = -1L

        /**
         * The entry that stands for an unknown account.
         */
        val UNKNOWN: AccountEntry = UnknownAccountEntry

        /**
         * A factory method for creating an [AccountEntry] instance, representing a signed in user with the specified [id], [name] signed into the specified [locationId].
         */
        operator fun invoke(id: Long, name: String, locationId: Long): AccountEntry =
                DefaultAccountEntry(id, name, ServiceLocation.withId(locationId))

        /**
         * A factory method for creating an [AccountEntry] instance, representing a signed in user with the specified [id], [name] signed into the specified [location].
         */
        operator fun invoke(id: Long, name: String, location: ServiceLocation): AccountEntry =
                DefaultAccountEntry(id, name, location)

    }
}
