package com.jallevo.pass

/**
 * Zero-based column positions, one distinct index per field; they must follow the column order of
 * the rows read.
 */
internal val EntryMetadataReader.Field.columnIndex: Int
    get() = when(this) {
        EntryMetadataReader.Field.Id -> 0
        EntryMetadataReader.Field.Created -> 1
        EntryMetadataReader.Field.Modified -> 2
        EntryMetadataReader.Field.IsShared -> 3
        EntryMetadataReader.Field.IsMine -> 4
        EntryMetadataReader.Field.Permissions -> 5
        EntryMetadataReader.Field.OwnerId -> 6
        EntryMetadataReader.Field.DataSHA256 -> 7
        EntryMetadataReader.Field.PersonalKey -> 8
        EntryMetadataReader.Field.PersonalKeySignature -> 9
    }
