/*
 * Registered default service location setting, starting at KnownServiceLocations.EU and validated
 * by isKnownLocation. Its value round-trips through a JSON object with id, label, api and binapi
 * keys, written by writeLocation and parsed by readLocation.
 */
package com.jallevo.networking

import com.jallevo.features.Properties
import com.jallevo.features.Property
import com.jallevo.networking.location.KnownServiceLocations
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.utils.beginObject
import com.jallevo.utils.hasMoreKeys
import com.jallevo.utils.nextLong
import com.jallevo.utils.nextString
import javax.json.stream.JsonParsingException
import javax.json.stream.JsonParser
import javax.json.stream.JsonGenerator

object DefaultServiceLocation : Property<ServiceLocation> by Properties.property(
    "default_service_location",
    "The default ServiceLocation",
    KnownServiceLocations.EU,
    ::readLocation,
    ::writeLocation,
    "Networking",
    ::isKnownLocation,
    true) {
    init {
        Properties.register(this)
    }
}


/**
 * Keys may come in any order, and a repeated key keeps its last value. Keys other than the four
 * known ones go to reader.next().
 */
private fun readLocation(reader: JsonParser): ServiceLocation {
    var label: String? = null
    var api: String? = null
    var binApi: String? = null
    // Long.MIN_VALUE marks a missing "id" field
    var id = Long.MIN_VALUE
    reader.beginObject()
    while (reader.hasMoreKeys()) {
        val key = reader.string
        when (key) {
            "label" -> label = reader.nextString()
            "api" -> api = reader.nextString()
            "binapi" -> binApi = reader.nextString()
            "id" -> id = reader.nextLong()
            else -> reader.next()
        }
    }
    reader.skipObject()

    // Checks run in this order and report only the first missing field, e.g. an object with id,
    // label and api but no binapi fails with "Missing 'binapi' field."; each check closes the
    // reader before throwing.
    if (id == Long.MIN_VALUE) {
        reader.close()
        throw JsonParsingException("Missing 'id' field.", reader.location)
    }

    if (label == null) {
        reader.close()
        throw JsonParsingException("Missing 'label field.", reader.location)
    }

    if (api == null) {
        reader.close()
        throw JsonParsingException("Missing 'api' field.", reader.location)
    }

    if (binApi == null) {
        reader.close()
        throw JsonParsingException("Missing 'binapi' field.", reader.location)
    }

    return ServiceLocation(id, label!!, api!!, binApi!!)
}

/**
 * Uses the same four keys that readLocation expects, storing apiHost under "api" and binApiHost
 * under "binapi".
 */
private fun writeLocation(writer: JsonGenerator, location: ServiceLocation) = with(writer) {
    writeStartObject()
    writeKey("id").write(location.id)
    writeKey("label").write(location.label)
    writeKey("api").write(location.apiHost)
    writeKey("binapi").write(location.binApiHost)
    writeEnd()
}

/**
 * Passes only locations that KnownServiceLocations contains.
 */
private fun isKnownLocation(location: ServiceLocation) = KnownServiceLocations.contains(location)
