package com.jallevo.pass

/**
 * Key function that returns null for every item it is given.
 */
object EntryListNoKey : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        return null
    }
}
