/*
 * Selection of EntryRecord values keyed by id, where one snapshot-backed delegate serves both the
 * StateObject and the EntrySelection behaviour.
 */
package com.jallevo.pass

import androidx.compose.runtime.snapshots.StateObject

class SnapshotEntrySelection private constructor(
    private val delegate: SnapshotKeyedSelection<EntryRecord, Long>
) : StateObject by delegate, EntrySelection by EntrySelection(delegate) {

    constructor() : this(SnapshotKeyedSelection(EntryRecord::id))

}
