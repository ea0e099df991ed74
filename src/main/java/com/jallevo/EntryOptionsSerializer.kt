/*
 * Serializes collections of entry options by delegating all work to an OptionsSerializer built
 * from the known options.
 */
package com.jallevo

import kotlinx.serialization.KSerializer

/**
 * By default, unknown IDs become UnknownEntryOption instances that carry the same ID.
 */
internal class EntryOptionsSerializer(
    allKnownOptions: Options<EntryOption>,
    defaultAction: (UInt) -> EntryOption = { id -> UnknownEntryOption(id) }
): KSerializer<Options<EntryOption>> by OptionsSerializer(allKnownOptions, defaultAction)
