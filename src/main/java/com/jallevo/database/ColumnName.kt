/*
 * Lets a column name act as a CharSequence by delegating length, indexing and slicing to value;
 * Default's toString returns the bare name.
 */
package com.jallevo.database

interface ColumnName : CharSequence {

    val value: String

    override val length: Int
        get() = value.length

    override fun get(index: Int): Char {
        return value[index]
    }

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
        return value.subSequence(startIndex, endIndex)
    }

    data class Default(override val value: String) : ColumnName {
        override fun toString(): String {
            return value
        }
    }

    companion object {
        /**
         * Lets ColumnName("id") build a Default.
         */
        operator fun invoke(name: String): ColumnName = Default(name)
    }

}
