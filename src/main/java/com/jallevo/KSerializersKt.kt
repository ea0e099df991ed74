/*
 * Builds the serializers module used for entries, with two parts. First it checks the caller's
 * custom entry and field options against the custom id ranges. Then it registers a contextual
 * serializer for the generic Options type, which picks its serializer from the element serializer.
 * It also registers polymorphic EntryData with three known subclasses and a fallback for
 * unrecognised types.
 */
package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

internal fun EntrySerializersModule(
    customEntryOptions: Options<EntryOption>,
    customFieldOptions: Options<FieldOption>
): SerializersModule {
    // Only the lowest id is compared with the start of the custom range, and an empty set passes.
    require(
        customEntryOptions.isEmpty()
                || customEntryOptions.idRange.first >= EntryOption.ID_RANGE_CUSTOM_OPTIONS.first
    ) {
        "Custom entry option ids must be in range ${EntryOption.ID_RANGE_CUSTOM_OPTIONS}. Invalid options: ${customEntryOptions.filter { option -> option.id !in EntryOption.ID_RANGE_CUSTOM_OPTIONS }}"
    }

    require(
        customFieldOptions.isEmpty()
                || customFieldOptions.idRange.first >= FieldOption.ID_RANGE_CUSTOM_OPTIONS.first
    ) {
        "Custom field option ids must be in range ${FieldOption.ID_RANGE_CUSTOM_OPTIONS}. Invalid options: ${customFieldOptions.filter { option -> option.id !in FieldOption.ID_RANGE_CUSTOM_OPTIONS }}"
    }

    return SerializersModule {
        // args[0] is the serializer of the Options type argument, and any element type other than
        // the two handled here throws SerializationException.
        contextual(Options::class) { args: List<KSerializer<*>> ->
            when (args[0]) {
                // Custom options are merged with the common ones, so decoding knows both sets.
                EntryOptionSerializer -> EntryOptionsSerializer(
                    customEntryOptions + CommonEntryOptions.all
                )

                FieldOptionSerializer -> FieldOptionsSerializer(
                    customFieldOptions + CommonFieldOptions.all
                )

                else -> throw SerializationException()
            }
        }

        polymorphic(EntryData::class) {
            subclass(CredentialsEntryData::class, CredentialsEntryData.serializer())
            subclass(PaymentsCardEntryData::class, PaymentsCardEntryData.serializer())
            subclass(SecureNoteEntryData::class, SecureNoteEntryData.serializer())

            // A type discriminator matching none of the three subclasses decodes through
            // RawJsonEntryDataSerializer into UnknownEntryData instead of failing.
            defaultDeserializer { RawJsonEntryDataSerializer("raw", UnknownEntryData.serializer()) }
        }
    }
}
