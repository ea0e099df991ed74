/*
 * Exposes a menu's full and visible action lists and a settable target.
 */
package com.jallevo.compose

interface ActionMenuState<T, R> {

    val allActions: List<T>

    val visibleActions: List<T>

    var target: R
}
