/*
 * Describes the Tag table: entries map to column names, and the companion supplies the table name
 * and columns.
 */
package com.jallevo.pass

enum class TagsTable(val columnName: String) {
    TagId("tagId"),
    TagName("name");

    override fun toString(): String {
        return columnName
    }

    companion object : Table {

        override val name: String = "Tag"

        /**
         * Order follows declaration: tagId, then name.
         */
        override val columns: List<String> = entries.map(TagsTable::columnName)
    }

}
