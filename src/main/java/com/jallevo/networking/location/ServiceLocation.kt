package com.jallevo.networking.location

import java.io.Serializable

/**
 * A service location describes the API hosts associated with a data center.
 * There are [known service locations][KnownServiceLocations].
 */
public data class ServiceLocation(
    public val id: Long,
    public val label: String,
    public val apiHost: String,
    public val binApiHost: String
) : Serializable {
    /**
     * Construction throws IllegalArgumentException unless both hosts end in ".storehub.example".
     */
    init {
        require(apiHost.endsWith(".storehub.example"))
        require(binApiHost.endsWith(".storehub.example"))
    }

    // The label takes no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceLocation) return false
        if (id != other.id) return false
        if (apiHost != other.apiHost) return false
        if (binApiHost != other.binApiHost) return false
        return true
    }

    /**
     * Hashing only the id agrees with equals, because equal locations always share an id.
     */
    override fun hashCode(): Int {
        return id.toInt()
    }

    override fun toString(): String {
        return "ServiceLocation(id=$id, label='$label', apiHost='$apiHost', binApiHost='$binApiHost')"
    }

    public companion object {

        /**
         * Only known ids resolve. Any other id throws.
         */
        @JvmStatic
        public fun withId(id: Long): ServiceLocation = KnownServiceLocations.get(id)
    }
}
