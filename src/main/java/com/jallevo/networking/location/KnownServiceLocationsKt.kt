/*
 * Defines the US and EU locations and KnownLocations, which maps each location's id to that
 * location.
 */
@file:JvmName("KnownServiceLocationsKt")

package com.jallevo.networking.location

internal val USLocation = ServiceLocation(
    id = 1,
    label = "US",
    apiHost = "api.storehub.example",
    binApiHost = "binapi.storehub.example")

internal val EULocation = ServiceLocation(
    id = 2,
    label = "EU",
    apiHost = "eapi.storehub.example",
    binApiHost = "bineapi.storehub.example")

internal val KnownLocations = buildMap {
    put(USLocation.id, USLocation)
    put(EULocation.id, EULocation)
}
