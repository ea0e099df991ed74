package com.jallevo.networking

import com.jallevo.features.Properties
import com.jallevo.features.Property
import com.jallevo.networking.location.KnownServiceLocations
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.utils.JsonUtils
import javax.json.stream.JsonParsingException
import unnamed.JsonReader
import unnamed.JsonWriter

/**
 * Registration in init runs only once, on first access to this object.
 */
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
 * Keys may arrive in any order; all four of id, label, api and binapi are required.
 */
private fun readLocation(reader: JsonReader): ServiceLocation {
    var label: String? = null
    var api: String? = null
    var binApi: String? = null
    // Long.MIN_VALUE marks a missing "id" field
    var id = Long.MIN_VALUE
    JsonUtils.beginObject(reader)
    while (JsonUtils.hasMoreKeys(reader)) {
        val key = reader.nextName()
        when (key) {
            "label" -> label = JsonUtils.nextString(reader)
            "api" -> api = JsonUtils.nextString(reader)
            "binapi" -> binApi = JsonUtils.nextString(reader)
            "id" -> id = JsonUtils.nextLong(reader)
            else -> reader.next()
        }
    }
    reader.endObject()

    // A stored id of exactly Long.MIN_VALUE is also rejected as missing.
    if (id == Long.MIN_VALUE) {
        // Every missing-field path closes the reader before throwing.
        reader.close()
        throw JsonParsingException("Missing 'id' field.")
    }

    if (label == null) {
        reader.close()
        throw JsonParsingException("Missing 'label field.")
    }

    if (api == null) {
        reader.close()
        throw JsonParsingException("Missing 'api' field.")
    }

    if (binApi == null) {
        reader.close()
        throw JsonParsingException("Missing 'binapi' field.")
    }

    return ServiceLocation(id, label!!, api!!, binApi!!)
}

/**
 * Writes the same four keys readLocation requires, so a written location reads back.
 */
private fun writeLocation(writer: JsonWriter, location: ServiceLocation) = with(writer) {
    beginObject()
    name("id").value(location.id)
    name("label").value(location.label)
    name("api").value(location.apiHost)
    name("binapi").value(location.binApiHost)
    endObject()
}

private fun isKnownLocation(location: ServiceLocation) = KnownServiceLocations.contains(location)
