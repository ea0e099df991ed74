/*
 * Stores listeners in a CopyOnWriteArraySet, so notifyChanged iterates a snapshot: changes made
 * during a notification don't affect it, and duplicates are stored once.
 */
package com.jallevo.utils

import java.util.concurrent.CopyOnWriteArraySet

open class ObservableDelegate<T> : Observable<T> {

    private val listeners: MutableSet<(T) -> Unit> = CopyOnWriteArraySet()

    open fun notifyChanged(target: T) {
        listeners.forEach { it.invoke(target) }
    }

    override fun registerOnChangedListener(action: (T) -> Unit) {
        listeners.add(action)
    }

    override fun unregisterOnChangedListener(action: (T) -> Unit) {
        listeners.remove(action)
    }
}
