package com.jallevo.pass.api

import com.jallevo.networking.protocol.ProtocolReader

/**
 * Collects the entryid of each object in an array, skipping other fields; objects without one add
 * nothing.
 */
internal fun ProtocolReader.readEntryIds(): List<Long> {
    beginArray()
    if (!hasNext()) {
        endArray()
        return emptyList()
    }
    val entryIds = mutableListOf<Long>()
    while (hasNext()) {
        beginObject()
        while (hasNext()) {
            when (readString()) {
                "entryid" -> entryIds.add(readNumber())
                else -> skipValue()
            }
        }
        endObject()
    }
    endArray()
    return entryIds
}
