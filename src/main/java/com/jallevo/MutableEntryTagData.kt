package com.jallevo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Serialization is delegated to DefaultMutableEntryTagData through the custom serializer.
 */
@Serializable(MutableEntryTagDataSerializer::class)
interface MutableEntryTagData : EntryTagData {
    override val entryIds: MutableSet<Long>

    companion object {
        operator fun invoke(entryIds: MutableSet<Long> = mutableSetOf()): MutableEntryTagData =
            DefaultMutableEntryTagData(entryIds)

        // Returns the same serializer named in the annotation above.
        fun serializer(): KSerializer<MutableEntryTagData> = MutableEntryTagDataSerializer()
    }
}
