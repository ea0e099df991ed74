/*
 * Holds the container's scroll fraction, animated color and measured height, each backed by a
 * Compose MutableState so readers recompose when the container writes them. equals compares all
 * three current values. hashCode returns only the class's hash, so equal instances always share a
 * hash code even as their values change.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

internal class TopAppBarContainerState(
    scrollFraction: MutableState<Float> = mutableStateOf(0f),
    containerColor: MutableState<Color> = mutableStateOf(Color.Unspecified),
    containerHeight: MutableState<Float> = mutableStateOf(0f),
) {
    /**
     * Each property reads and writes the MutableState passed to the constructor, so callers that
     * supply their own state objects see the same values.
     */
    var scrollFraction: Float by scrollFraction
    var containerColor: Color by containerColor
    var containerHeight: Float by containerHeight

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (TopAppBarContainerState::class.java != other?.javaClass) return false

        other as TopAppBarContainerState

        if (scrollFraction != other.scrollFraction) return false
        if (containerColor != other.containerColor) return false
        if (containerHeight != other.containerHeight) return false
        return true
    }

    override fun hashCode(): Int {
        return TopAppBarContainerState::class.java.hashCode()
    }

    override fun toString(): String {
        return "com.jallevo.ui.TopAppBarContainerState(scrollFraction=$scrollFraction, containerColor=$containerColor, containerHeight=$containerHeight)"
    }
}
