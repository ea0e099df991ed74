/*
 * Supplies a fixed account entry with id AccountEntry.UNKNOWN_USER_ID, the US service location and
 * a constant display name.
 */
package com.jallevo.account

import com.jallevo.networking.location.KnownServiceLocations
import com.jallevo.networking.location.ServiceLocation

internal object UnknownAccountEntry : AccountEntry {
    override fun id(): Long = AccountEntry.UNKNOWN_USER_ID

    override fun location(): ServiceLocation {
        return KnownServiceLocations.US
    }

    override fun name(): String = "Unknown User"
}
