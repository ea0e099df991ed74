/*
 * Views slot index of parallel key and value arrays as a map entry; setValue writes into the
 * shared values array directly.
 */
package com.jallevo.utils

internal class MutableMapEntry<K, V>(val keys: Array<Any?>, val values: Array<Any?>, val index: Int) : MutableMap.MutableEntry<K, V> {
    override val key: K
        get() = keys[index] as K

    override val value: V
        get() = values[index] as V

    override fun setValue(newValue: V): V {
        val oldValue = values[index]
        values[index] = newValue
        @Suppress("UNCHECKED_CAST")
        return oldValue as V
    }
}
