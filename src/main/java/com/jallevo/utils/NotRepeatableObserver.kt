/*
 * Forwards each value unless it is the very object last forwarded.
 */
package com.jallevo.utils

import androidx.lifecycle.Observer

internal class NotRepeatableObserver<T>(private val delegate: (t: T) -> Unit) : Observer<T> {
    private var lastEmit : T? = null

    override fun onChanged(value: T) {
        // This is an identity check, and because lastEmit starts as null, a first null value is
        // dropped.
        if(lastEmit !== value){
            lastEmit = value
            delegate(value)
        }
    }
}
