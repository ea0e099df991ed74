/*
 * Maps the sort orders for entries to the integer codes 1, 2 and 3 and back again; fromValue
 * checks the given code against each constant in turn.
 */
package com.jallevo.pass

public enum class EntryOrderBy(value: Int) {
    TITLE(0x1),
    DATE_CREATED(0x2),
    DATE_MODIFIED(0x3);
    val value: Int

    init {
        this.value = value
    }

    public companion object {
        public fun fromValue(value: Int): EntryOrderBy {
            if (value == TITLE.value) {
                return TITLE
            } else if (value == DATE_CREATED.value) {
                return DATE_CREATED
            } else if (value == DATE_MODIFIED.value) {
                return DATE_MODIFIED
            } else {
                // Any other code, 0 included, has no matching order and throws.
                throw IllegalArgumentException()
            }
        }
    }
}
