/*
 * A sealed kind of EntryMetadata that can copy itself into an EntryMetadata, with one Field
 * constant per metadata value.
 */
package com.jallevo.pass

public sealed interface EntryMetadataReader : EntryMetadata {
    public fun copy(): EntryMetadata

    public enum class Field {
        Id,
        Created,
        Modified,
        IsShared,
        IsMine,
        Permissions,
        OwnerId,
        DataSHA256,
        PersonalKey,
        PersonalKeySignature
    }

    public companion object
}
