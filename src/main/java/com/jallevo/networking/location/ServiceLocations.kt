/*
 * Defines two fixed service locations and a set holding both; the default location is read from
 * runtime properties on every access, never cached here.
 */
package com.jallevo.networking.location

import com.jallevo.features.PropertyProvider
import com.jallevo.features.RuntimeProperties
import com.jallevo.networking.DefaultServiceLocation

object ServiceLocations {
    @JvmField
    val EU_LOCATION = ServiceLocation(2L, "EU", "eapi.storehub.example", "bineapi.storehub.example")

    @JvmField
    val US_LOCATION = ServiceLocation(1L, "US", "api.storehub.example", "binapi.storehub.example")

    @JvmField
    val KNOWN_LOCATIONS: Set<ServiceLocation> = setOf(EU_LOCATION, US_LOCATION)

    @get:JvmStatic
    val default: ServiceLocation
        get() = PropertyProvider.get(RuntimeProperties, DefaultServiceLocation)
}
