/*
 * Describes the EntryTags table, where each constant's column name is its toString and the
 * companion lists the column names in declaration order.
 */
package com.jallevo.pass

enum class EntryTagsTable(val columnName: String) {
    EntryId("entryId"),
    TagName("name");

    override fun toString(): String = columnName

    companion object : Table {
        override val name: String = "EntryTags"
        override val columns: List<String> = entries.map { it.columnName }
    }
}
