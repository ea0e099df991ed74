/*
 * ViewModel whose EntrySelection members all forward to its own SnapshotEntrySelection instance.
 */
package com.jallevo.pass

import androidx.lifecycle.ViewModel

class EntrySelectionViewModel : ViewModel(),
        EntrySelection by SnapshotEntrySelection()
