/*
 * Names the EntryMetadata table and its columns; each constant's toString returns its column name,
 * so constants can go straight into string templates.
 */
package com.jallevo.pass

internal enum class EntryMetadataTable(val columnName: String) {
    EntryId("entryId"),
    Created("created"),
    Modified("modified"),
    IsShared("isShared"),
    Permissions("permissions"),
    IsMine("isMine"),
    OwnerId("ownerId");

    override fun toString(): String {
        return columnName
    }

    companion object : Table {
        private val Name: String = "EntryMetadata"
        /**
         * The list is built once in declaration order, in which permissions comes before isMine.
         */
        private val Columns = enumValues<EntryMetadataTable>().map { it.columnName }

        override val name: String
            get() = Name
        override val columns: List<String>
            get() = Columns
    }
}
