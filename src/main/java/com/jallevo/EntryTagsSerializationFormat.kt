/*
 * Wraps a lenient JSON configuration in a string serializer for tag containers, with a shared
 * default instance that has pretty printing off.
 */
package com.jallevo

import kotlinx.serialization.json.Json

public class EntryTagsSerializationFormat(public val enablePrettyPrint: Boolean = false) {

    /**
     * No extra serializers module is added here, so only the default module and annotated
     * serializers are used.
     */
    private val dataFormat = Json {
        classDiscriminator = "type"
        prettyPrint = enablePrettyPrint
        isLenient = true
    }

    public val entryTagContainerSerializer: Serializer<EntryTagContainer> =
        StringFormatSerializer<EntryTagContainer>(dataFormat)

    public companion object {

        private val Default: EntryTagsSerializationFormat = EntryTagsSerializationFormat()

        public fun getDefault(): EntryTagsSerializationFormat {
            return Default
        }
    }
}
