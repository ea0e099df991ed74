/*
 * Base for decorators that pass every Selection call unchanged to delegate, so a subclass
 * overrides only the calls it changes.
 */
package com.jallevo.selection

abstract class ForwardingSelection<T>(val delegate: Selection<T>): Selection<T> {

    override val elements: Set<T>
        get() {
            return delegate.elements
        }

    override fun clear(): Boolean {
        // Forwarded explicitly rather than left to the interface default, so the delegate's own
        // clear is used instead of filter { false }.
        return delegate.clear()
    }

    override fun filter(predicate: (T) -> Boolean): Boolean {
        return delegate.filter(predicate)
    }

    override fun intersect(elements: Collection<T>): Boolean {
        return delegate.intersect(elements)
    }

    override fun invokeOnStateChange(listener: (T, Boolean) -> Unit): Subscription {
        return delegate.invokeOnStateChange(listener)
    }

    override fun isSelected(item: T): Boolean {
        return delegate.isSelected(item)
    }

    override fun iterator(): Iterator<T> {
        return delegate.iterator()
    }

    override fun setSelected(item: T, selected: Boolean): Boolean {
        return delegate.setSelected(item, selected)
    }
}
