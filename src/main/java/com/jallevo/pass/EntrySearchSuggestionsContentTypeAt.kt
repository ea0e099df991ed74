/*
 * Turns a content-type function on items into the index-based form by looking up items[index]
 * first.
 */
package com.jallevo.pass

internal class EntrySearchSuggestionsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
