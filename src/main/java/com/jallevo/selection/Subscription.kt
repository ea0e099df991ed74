package com.jallevo.selection

/**
 * A listener registration of a [Selection]; [dispose] removes the listener.
 */
fun interface Subscription {

    fun dispose()
}
