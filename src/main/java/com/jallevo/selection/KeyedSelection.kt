/*
 * A Selection whose elements are a KeyedSet, with a companion view that selects by key.
 */
package com.jallevo.selection

import com.jallevo.utils.KeyedSet

interface KeyedSelection<Type, Key> : Selection<Type> {

    override val elements: KeyedSet<Type, Key>

    val keysSelection: Selection<Key>

    companion object

}
