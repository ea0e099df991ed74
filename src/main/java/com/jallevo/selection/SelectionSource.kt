/*
 * Exposes a collection for iteration by delegating to its elements.
 */
package com.jallevo.selection

public interface SelectionSource<out T> : Iterable<T> {

    public override fun iterator(): Iterator<T> = elements.iterator()

    public val elements: Collection<T>
}
