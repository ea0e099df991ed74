/*
 * A key function that returns null for any item it is given.
 */
package com.jallevo.pass

internal object EntrySearchSuggestionsNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
