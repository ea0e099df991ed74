/*
 * Describes a table by name and column set, acting as a CharSequence of its name so it can be
 * appended to SQL; invoking it with a column yields the qualified text.
 */
package com.jallevo.database

interface Table<T : ColumnName> : CharSequence {

    val name: String
    val columns: Set<T>

    operator fun invoke(columnName: T): CharSequence {
        // For table "users" and column "id" this gives "users.id".
        return "$name.${columnName.value}"
    }

    override val length: Int
        get() = this.name.length

    override fun get(index: Int): Char {
        return name[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return name.subSequence(startIndex, endIndex)
    }

    data class Default<T : ColumnName>(override val name: String, override val columns: Set<T>) : Table<T> {

        override fun toString(): String {
            return name
        }
    }

    @Suppress("FunctionName")
    companion object {
        operator fun <T : ColumnName> invoke(tableName: String, columns: Set<T>): Table<T> = Default(tableName, columns)

        inline operator fun <reified T> invoke(tableName: String): Table<T> where T : ColumnName, T : Enum<T> {
            // Uses every constant of the enum as the column set.
            return Default(tableName, enumValues<T>().toSet())
        }
    }

}
