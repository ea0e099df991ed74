/*
 * Property delegate that accepts one assignment per instance. getValue throws until a value is
 * set. setValue swaps the NotSet sentinel atomically, so only the first write succeeds and later
 * writes throw.
 */
package com.jallevo.utils

import java.util.concurrent.atomic.AtomicReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

open class SetOnceProperty<T> : ReadWriteProperty<Any?, T> {

    /**
     * NotSet marks emptiness, so null can be stored for a nullable T.
     */
    private val valueRef: AtomicReference<Any?> = AtomicReference(NotSet)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        if (valueRef.get() == NotSet) {
            throw IllegalStateException("A value to \"${property.name}\" has not been set yet.")
        }
        @Suppress("UNCHECKED_CAST")
        return valueRef.get() as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A failed compare while a real value is stored means an earlier write won, so this write
        // throws.
        do {
            val previous = valueRef.compareAndSet(NotSet, value)
            if (previous) {
                return
            } else if (valueRef.get() == NotSet) {
                continue
            } else {
                throw IllegalStateException("A value to \"${property.name}\" has already been set.")
            }
        } while (true)
    }

    companion object {
        object NotSet
    }
}
