/*
 * Columns of the EntryDomains table, whose domain values the web-domain filter queries; the
 * companion exposes its name and column list.
 */
package com.jallevo.pass

internal enum class EntryDomainsTable(val columnName: String) {

    EntryId("entryId"),
    Domain("domain");

    override fun toString(): String = columnName

    companion object : Table {
        override val name: String = "EntryDomains"
        /**
         * Column names are listed in declaration order: entryId, then domain.
         */
        override val columns: List<String> = values().map { it.columnName }
    }
}
