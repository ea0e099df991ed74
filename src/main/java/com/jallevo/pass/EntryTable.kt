/*
 * Names the columns of the Entry table. toString yields the column name, so the constants can go
 * straight into SQL text. The companion's Table view lists the columns in declaration order, so
 * reordering the constants reorders the columns.
 */
package com.jallevo.pass

enum class EntryTable(val columnName: String) {
    EntryId("entryId"),
    Type("type"),
    Title("title"),
    Note("note"),
    Options("options"),
    Fields("fields"),
    Username("username"),
    Password("password"),
    Urls("urls"),
    CardNumber("cardNumber"),
    CardHolderName("cardHolderName"),
    PostalCode("postalCode"),
    ExpirationDate("expirationDate"),
    SecurityCode("securityCode"),
    Data("data");

    override fun toString(): String {
        return columnName
    }

    companion object : Table {
        override val name = "Entry"
        override val columns = EntryTable.values().map { it.columnName }
    }
}
