/*
 * A predicate over entry record filters that is true only for WithKeywords instances.
 */
package com.jallevo.pass

private object KeywordFilterCheck : (EntryRecordFilter) -> Boolean {
    override fun invoke(filter: EntryRecordFilter): Boolean {
        return filter is WithKeywords
    }
}
