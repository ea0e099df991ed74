/*
 * Singleton function object that maps an EntryRecord to its id.
 */
package com.jallevo.pass

private data object EntryRecordIdProperty : Function1<EntryRecord, Long> {
  override fun invoke(it: EntryRecord): Long = it.id
}
