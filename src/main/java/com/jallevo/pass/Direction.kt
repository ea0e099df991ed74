/*
 * Two direction values, with All as a set that holds both.
 */
package com.jallevo.pass

enum class Direction {
    Incoming,
    Outgoing;

    companion object {
        val All = setOf(Outgoing, Incoming)
    }
}
