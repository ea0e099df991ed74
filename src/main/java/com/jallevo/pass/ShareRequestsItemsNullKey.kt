/*
 * Key function that discards its argument and always yields null.
 */
package com.jallevo.pass

public object ShareRequestsItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null

}
