/*
 * A suspending contract that maps an AutoFillInput to datasets with the same identifier type. It
 * takes an optional EntryRecord and a limit that defaults to Int.MAX_VALUE.
 */
package com.jallevo.pass

interface AutoFillProvider {

    suspend operator fun <I> invoke(input: AutoFillInput<I>, entryRecord: EntryRecord? = null, limit: Int = Int.MAX_VALUE): List<Dataset<I>>
}
