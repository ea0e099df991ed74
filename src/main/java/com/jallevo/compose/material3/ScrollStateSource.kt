/*
 * Turns a ScrollState position into a fraction of the container height. Top and Start count
 * scrolling past one container height. Bottom and End count the distance still left to the end.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.ScrollState
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

internal class ScrollStateSource(
    val scrollState: ScrollState
) : ScrollSource() {
    override fun calculateScrollFraction(arrangement: Gravity, containerHeight: Float): Float {
        // This guard returns 0 whenever maxValue is Int.MAX_VALUE.
        return if (scrollState.maxValue != Int.MAX_VALUE) {
            val scrolledHeight = when (arrangement) {
                // Height 100 and value 150 give min(50, 100) = 50, so the fraction is 0.5. The
                // result stays between 0 and 1 container height.
                Gravity.Top, Gravity.Start -> max(0f, min(scrollState.value - containerHeight, containerHeight))
                // Max 1000 and value 950 give 50, so the fraction is 0.5. This result is not
                // capped and exceeds 1 when far from the end.
                Gravity.Bottom, Gravity.End -> abs(scrollState.value - scrollState.maxValue).toFloat()
                else -> throw IllegalArgumentException("Supported arrangement values are [Top,Bottom, Start, End] ")
            }

            val result = scrolledHeight / containerHeight
            if (result >= 0.99f) 1f else result
        } else 0f
    }
}
