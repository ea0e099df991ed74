/*
 * Maps a list index to the key that the key function gives for that item.
 */
package com.jallevo.pass

class EntryListItemKey(private val key: (Any) -> Any, private val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
