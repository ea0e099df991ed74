/*
 * Exposes named JSON payloads as readers; iteration pairs each id with its value and skips ids
 * whose value is null.
 */
package com.jallevo.features

import java.io.Reader

interface PropertiesSource : Iterable<Pair<String, Reader>> {
    override fun iterator(): Iterator<Pair<String, Reader>> =
        ids().asSequence().mapNotNull { id -> value(id)?.let { id to it } }.iterator()

    fun ids(): Set<String>

    fun value(id: String): Reader?
}
