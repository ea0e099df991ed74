/*
 * Bundles the scroll fraction, animated color and measured height as read-only views over Compose
 * State objects. Each property reads its State when accessed, so reading them during composition
 * subscribes to changes. Equality compares the current values at the time of the call.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

class ScrollAwareContainerState(
    scrollFraction: State<Float> = mutableStateOf(0f),
    containerColor: State<Color> = mutableStateOf(Color.Unspecified),
    containerHeight: State<Float> = mutableStateOf(0f),
) {
    /**
     * Property delegation through getValue reads the backing State on every access.
     */
    val containerColor: Color by containerColor
    val containerHeight: Float by containerHeight

    val scrollFraction: Float by scrollFraction

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ScrollAwareContainerState

        if (this.scrollFraction != other.scrollFraction) return false
        if (this.containerColor != other.containerColor) return false
        if (this.containerHeight != other.containerHeight) return false
        return true
    }

    /**
     * Returns the class hash only, so every instance shares one hash code and this never
     * contradicts equals.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }


    override fun toString(): String {
        return "BottomBarContainerState(scrollFraction=$scrollFraction, containerColor=$containerColor, containerHeight=$containerHeight)"
    }
}
