/*
 * Sort orders for shares, each tied to an integer code.
 */
package com.jallevo.pass.shares

enum class ShareOrderBy(val value: Int) {
    TYPE(1), DATE_CREATED(2), DATE_MODIFIED(3);

    companion object {
        /**
         * ShareOrderBy(2) yields DATE_CREATED, and codes outside 1..3 throw
         * IllegalArgumentException.
         */
        inline operator fun invoke(value: Int): ShareOrderBy = when (value) {
            TYPE.value -> TYPE
            DATE_CREATED.value -> DATE_CREATED
            DATE_MODIFIED.value -> DATE_MODIFIED
            else -> throw IllegalArgumentException()
        }
    }
}
