/*
 * Describes the EntryUrls table, where each constant's column name is its toString and the
 * companion lists the column names in declaration order.
 */
package com.jallevo.pass

enum class EntryUrlsTable(val columnName: String) {
    EntryId("entryId"), Url("url");

    override fun toString(): String = columnName

    companion object: Table {
        override val name = "EntryUrls"

        override val columns: List<String> = entries.map(EntryUrlsTable::columnName)
    }
}
