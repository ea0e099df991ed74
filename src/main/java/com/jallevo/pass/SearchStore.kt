/*
 * Non-suspending storage interface, internal to the module, for listing, inserting and matching
 * search phrases up to a limit.
 */
package com.jallevo.pass

internal interface SearchStore{
    fun list(limit : Long) : List<String>

    fun insertSearchPhrase(phrase : String)

    fun getSimilarSearchPhrases(phrase : String, limit: Long) : List<String>
}
