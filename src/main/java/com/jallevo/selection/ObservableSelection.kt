/*
 * Holds the listeners for invokeOnStateChange and runs them in order from notifyStateChanged,
 * which subclasses call after each change.
 */
package com.jallevo.selection

internal abstract class ObservableSelection<T>: Selection<T> {

    private val onStateChangeListeners = mutableListOf<(T, Boolean) -> Unit>()

    override fun invokeOnStateChange(listener: (T, Boolean) -> Unit): Subscription {
        onStateChangeListeners.add(listener)
        return Subscription {
            // Removes only the first equal entry, so a listener added twice needs two disposals;
            // disposing again does nothing.
            val index = onStateChangeListeners.indexOf(listener)
            if (index >= 0) {
                onStateChangeListeners.removeAt(index)
            }
        }
    }

    fun notifyStateChanged(entry: T, selected: Boolean) {
        if (onStateChangeListeners.isNotEmpty()) {
            for (each in onStateChangeListeners) {
                each(entry, selected)
            }
        }
    }

}
