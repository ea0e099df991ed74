/*
 * Folds a sequence of filters into a caller-supplied collection, either through a callback that
 * adds to it or by adding each mapped value; both return the same container.
 */
package com.jallevo.dataset

public inline fun <reified T : Filter, R, S : MutableCollection<R>> Sequence<T>.aggregate(
    container: S,
    collectFunction: (container: S, entry: T) -> Unit
): S {
    for (element in this) {
        collectFunction(container, element)
    }
    return container
}

public inline fun <reified T : Filter, R, S : MutableCollection<R>> Sequence<T>.aggregate(
    container: S,
    collectFunction: (entry: T) -> R
): S {
    for (element in this) {
        container.add(collectFunction(element))
    }
    return container
}
