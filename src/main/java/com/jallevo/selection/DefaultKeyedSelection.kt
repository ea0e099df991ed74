/*
 * Implements a keyed selection over a MutableKeyedSet. Selected elements are stored directly in
 * that set, and every selection or deselection is reported to listeners through
 * ObservableSelection.notifyStateChanged. keysSelection is a live view over the same set that
 * expresses filters and listeners in terms of keys. Changes made through either side reach the
 * same store and the same listeners.
 */
package com.jallevo.selection

import com.jallevo.utils.KeyedSet
import com.jallevo.utils.MutableKeyedSet

internal class DefaultKeyedSelection<Type, Key>(
    private val _elements: MutableKeyedSet<Type, Key>,
) : KeyedSelection<Type, Key>, ObservableSelection<Type>() {

    override val elements: KeyedSet<Type, Key> = _elements

    override val keysSelection: Selection<Key> = KeySelection(this, _elements)

    override fun filter(predicate: (Type) -> Boolean): Boolean {
        var hasChanged = false
        val each = _elements.iterator()
        while (each.hasNext()) {
            val currentElement = each.next()
            if (!predicate(currentElement)) {
                each.remove()
                // Listeners are notified after removal, so a listener calling isSelected sees the
                // element already gone.
                notifyStateChanged(currentElement, false)
                hasChanged = true
            }
        }
        return hasChanged
    }

    /**
     * Removals here go through filter, so a state-change notification is sent for each of them.
     */
    override fun intersect(elements: Collection<Type>): Boolean {
        // Example: with {a, b, c} selected, intersecting with [b, d] removes a and c, sends two
        // false notifications and returns true; update is then called for b and d, and its results
        // don't affect the return value.
        return filter { it in elements }.also { elements.forEach { _elements.update(it) } }
    }

    override fun isSelected(item: Type): Boolean {
        return _elements.contains(item)
    }

    override fun setSelected(item: Type, selected: Boolean): Boolean {
        if (selected) {
            val replaced = _elements.place(item)
            return when {
                replaced == null -> {
                    notifyStateChanged(item, true)
                    true
                }
                // Another instance was displaced by place: the old one is reported deselected and
                // the new one selected, yet false is returned.
                replaced !== item -> {
                    notifyStateChanged(replaced, false)
                    notifyStateChanged(item, true)
                    false
                }
                else -> false
            }
        }
        return _elements.displace(item)?.let { removed ->
            notifyStateChanged(removed, false)
        } != null
    }

    class KeySelection<Key, Type>(
        private val parent: KeyedSelection<Type, Key>,
        private val _elements: MutableKeyedSet<Type, Key>,
    ) : Selection<Key> {

        override val elements: Set<Key> = _elements.keys

        override fun filter(predicate: (Key) -> Boolean): Boolean {
            return parent.filter { predicate(_elements.keySelector(it)) }
        }

        override fun intersect(elements: Collection<Key>): Boolean {
            // Unlike the element intersect, no update step follows the removals here.
            return parent.filter { _elements.keySelector(it) in elements }
        }

        override fun invokeOnStateChange(listener: (Key, Boolean) -> Unit): Subscription {
            return parent.invokeOnStateChange { item, selected ->
                listener(_elements.keySelector(item), selected)
            }
        }

        override fun isSelected(item: Key): Boolean {
            return _elements.keys.contains(item)
        }

        override fun setSelected(item: Key, selected: Boolean): Boolean {
            throw UnsupportedOperationException()
        }

    }

}
