/*
 * Implements a plain selection over a MutableKeyedSet whose keys are ignored, storing selected
 * elements in it and announcing each change through ObservableSelection listeners.
 */
package com.jallevo.selection

import com.jallevo.utils.MutableKeyedSet

internal class DefaultSelection<T>(
    private val _elements: MutableKeyedSet<T, *>,
) : Selection<T>, ObservableSelection<T>() {

    override val elements: Set<T> = _elements

    override fun filter(predicate: (T) -> Boolean): Boolean {
        var hasChanged = false
        val each = _elements.iterator()
        while (each.hasNext()) {
            val currentElement = each.next()
            if (!predicate(currentElement)) {
                each.remove()
                notifyStateChanged(currentElement, false)
                hasChanged = true
            }
        }
        return hasChanged
    }

    /**
     * Removes through filter, so listeners are notified of each deselection.
     */
    override fun intersect(elements: Collection<T>): Boolean {
        return filter { it in elements }.also { elements.forEach { _elements.update(it) } }
    }

    override fun isSelected(item: T): Boolean {
        return _elements.contains(item)
    }

    override fun setSelected(item: T, selected: Boolean): Boolean {
        if (selected) {
            // A null result counts as a fresh selection and returns true; a different instance is
            // reported deselected before the item is reported selected; the same instance changes
            // nothing.
            val replaced = _elements.place(item)
            return when {
                replaced == null -> {
                    notifyStateChanged(item, true)
                    true
                }
                replaced !== item -> {
                    notifyStateChanged(replaced, false)
                    notifyStateChanged(item, true)
                    false
                }
                else -> false
            }
        }
        // Returns true only when displace hands back a removed element, which is announced as
        // deselected; deselecting an absent item sends no notification.
        return _elements.displace(item)?.let { removed ->
            notifyStateChanged(removed, false)
        } != null
    }

}
