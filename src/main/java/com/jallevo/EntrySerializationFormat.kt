/*
 * Builds one lenient JSON configuration and wraps it in string serializers for entries, entry
 * data, field lists, tag sets and URL lists, so all five share the same settings. The custom field
 * and entry options given to the constructor are passed into EntrySerializersModule, which is
 * added to the Json module. The companion keeps one shared instance built with empty options.
 */
package com.jallevo

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.plus

public class EntrySerializationFormat(
    customFieldOptions: Options<FieldOption> = Options(),
    customEntryOptions: Options<EntryOption> = Options(),
    enablePrettyPrint: Boolean = false
) {

    private val dataFormat = Json {
        // Polymorphic values carry their concrete type name under the "type" key.
        classDiscriminator = "type"
        prettyPrint = enablePrettyPrint
        isLenient = true
        serializersModule = serializersModule +
                EntrySerializersModule(
                    customEntryOptions = customEntryOptions,
                    customFieldOptions = customFieldOptions
                )
    }

    public val entrySerializer: Serializer<Entry> = StringFormatSerializer<Entry>(dataFormat)

    public val entryDataSerializer: Serializer<EntryData> = StringFormatSerializer<EntryData>(dataFormat)

    public val entryFieldsSerializer: Serializer<List<EntryField>> = StringFormatSerializer<List<EntryField>>(dataFormat)

    public val tagsSerializer: Serializer<Set<String>> = StringFormatSerializer<Set<String>>(dataFormat)

    public val urlsSerializer: Serializer<List<String>> = StringFormatSerializer<List<String>>(dataFormat)

    public companion object {

        private val Default: EntrySerializationFormat = EntrySerializationFormat()

        public fun getDefault(): EntrySerializationFormat {
            return Default
        }
    }
}
