/*
 * Indexing syntax, EntryRecordIdGetter[record], returns that record's id.
 */
package com.jallevo.pass

private object EntryRecordIdGetter {
    operator fun get(entryRecord: EntryRecord): Long {
        return entryRecord.id
    }
}
