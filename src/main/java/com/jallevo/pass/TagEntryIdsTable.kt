/*
 * Names the linking table of entry ids and tag ids, with each column name as its string form.
 */
package com.jallevo.pass

enum class TagEntryIdsTable(val columnName: String) {
    EntryId("entryId"),
    TagId("tagId");

    override fun toString(): String {
        return columnName
    }

    companion object: Table {
        override val name: String
            get() = "TagEntryIds"
        override val columns: List<String> = entries.map { it.columnName }
    }
}
