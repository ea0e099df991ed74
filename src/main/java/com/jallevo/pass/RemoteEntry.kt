/*
 * Pairs an entry's metadata with its entry, which may be null.
 */
package com.jallevo.pass

import com.jallevo.Entry

internal data class RemoteEntry(
    val metadata: EntryMetadata,
    val entry: Entry?
)
