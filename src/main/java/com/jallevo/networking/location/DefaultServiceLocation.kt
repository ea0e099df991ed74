package com.jallevo.networking.location

import com.jallevo.features.PropertyProvider
import com.jallevo.features.RuntimeProperties
import com.jallevo.networking.DefaultServiceLocation

/**
 * A [ServiceLocation] that resolves to the default one from the [RuntimeProperties].
 * The properties will be queried on first usage, any updates won't be taken into account.
 */
public val KnownServiceLocations.Default: ServiceLocation
    get() = DefaultLocation


/**
 * Read once on first access and cached. Later RuntimeProperties changes are not seen.
 */
private val DefaultLocation by lazy {
    PropertyProvider.get(RuntimeProperties, DefaultServiceLocation)
}
