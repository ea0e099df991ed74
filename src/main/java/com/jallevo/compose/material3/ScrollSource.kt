/*
 * Base type that turns a scroll position into a container fraction.
 */
package com.jallevo.compose.material3

abstract class ScrollSource {
    internal abstract fun calculateScrollFraction(arrangement: Gravity, containerHeight: Float): Float
}
