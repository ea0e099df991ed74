/*
 * Defines and registers a stored property holding the in-app update thresholds, with a default of
 * both versions 0 and no blacklist. The reader lambda walks a JSON object key by key, keeps the
 * two version numbers and a set of blacklisted build numbers, then demands both versions before
 * building InAppUpdateConfig. The writer emits the same three keys, so written values read back in
 * the same shape.
 */
package com.jallevo.inappupdate

import com.jallevo.features.Properties
import com.jallevo.features.Property
import com.jallevo.utils.beginArray
import com.jallevo.utils.beginObject
import com.jallevo.utils.hasMoreElements
import com.jallevo.utils.hasMoreKeys
import com.jallevo.utils.nextInt
import javax.json.stream.JsonParsingException

internal object DefaultInAppUpdateConfig : Property<InAppUpdateConfig> by Properties.property(
    "in_app_update_properties",
    "Mandatory update for build numbers between 0 and mandatory_update_version (included) \n Optional update for build numbers between mandatory_update_version and optional_update_version (included)",
    InAppUpdateConfig(0, 0, emptySet()),
    { reader ->
        reader.beginObject()
        /**
         * Int.MIN_VALUE marks a version as not seen yet, so a stored value of exactly
         * Int.MIN_VALUE is also reported as missing.
         */
        var mandatoryUpdateVersion: Int = Int.MIN_VALUE
        var optionalUpdateVersion: Int = Int.MIN_VALUE
        /**
         * A set, so repeated entries collapse, for example [5, 5, 7] becomes {5, 7}.
         */
        val mandatoryUpdateBlacklist = mutableSetOf<Int>()
        while (reader.hasMoreKeys()) {
            // Any other key goes to reader.next() and is not stored.
            when (reader.string) {
                "mandatory_update_version" -> mandatoryUpdateVersion = reader.nextInt()
                "optional_update_version" -> optionalUpdateVersion = reader.nextInt()
                "in_app_update_mandatory_update_blacklist" -> {
                    reader.beginArray()
                    while (reader.hasMoreElements()) {
                        mandatoryUpdateBlacklist.add(reader.int)
                    }
                }

                else -> reader.next()
            }
        }
        reader.skipObject()
        /**
         * The checks run only after every key is read, so key order does not matter; the reader is
         * closed before the exception is thrown.
         */
        if (mandatoryUpdateVersion == Int.MIN_VALUE) {
            reader.close()
            throw JsonParsingException("Missing 'mandatory_update_version' field.", reader.location)
        }
        if (optionalUpdateVersion == Int.MIN_VALUE) {
            reader.close()
            throw JsonParsingException("Missing 'optional_update_version' field.", reader.location)
        }
        InAppUpdateConfig(
            mandatoryUpdateVersion,
            optionalUpdateVersion,
            mandatoryUpdateBlacklist
        )
    },
    { writer, value ->
        writer.writeStartObject()
        writer.writeKey("mandatory_update_version").write(value.mandatoryUpdateVersion)
        writer.writeKey("optional_update_version").write(value.optionalUpdateVersion)
        val mandatoryUpdateBlacklistArray = writer.writeKey("in_app_update_mandatory_update_blacklist").writeStartArray()
        // The blacklist is written in the set's iteration order.
        value.mandatoryUpdateBlacklist.forEach { buildNumber -> mandatoryUpdateBlacklistArray.write(buildNumber) }
        mandatoryUpdateBlacklistArray.writeEnd()
        writer.writeEnd()
    },
    "In-app Updates",
    {
        // Only non-negative versions pass, so -1 is rejected while the default 0 and 0 is
        // accepted.
        it.mandatoryUpdateVersion in 0..Int.MAX_VALUE &&
                it.optionalUpdateVersion in 0..Int.MAX_VALUE
    },
    false,
    true,
) {
    // Registration happens when the object is first accessed.
    init {
        Properties.register(this)
    }
}
