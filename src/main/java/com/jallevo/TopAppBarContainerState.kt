/*
 * Holds a top app bar container's scroll fraction, color and height, with each property reading
 * and writing a Compose MutableState, so composables that read them recompose when they change.
 * Equality compares the current values.
 */
package com.jallevo

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Callers can pass existing MutableState objects to share one state between holders; otherwise
 * each property gets its own fresh state.
 */
public class TopAppBarContainerState(
        scrollFraction: MutableState<Float> = mutableStateOf(0f),
        containerColor: MutableState<Color> = mutableStateOf(Color.Transparent),
        containerHeight: MutableState<Float> = mutableStateOf(0f)
) {
  public var scrollFraction: Float by scrollFraction


  public var containerColor: Color by containerColor


  public var containerHeight: Float by containerHeight


  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (this::class.java != other?.javaClass) return false
    other as TopAppBarContainerState
    return this.scrollFraction == other.scrollFraction &&
            this.containerColor == other.containerColor &&
            this.containerHeight == other.containerHeight
  }

  public override fun hashCode(): Int {
    // Uses only the class, so the hash stays the same while the values change and still matches
    // for any two equal instances.
    return this::class.java.hashCode()
  }

  public override fun toString(): String {
    return "TopAppBarContainerState(scrollFraction=${this.scrollFraction}, " +
            "containerColor=${this.containerColor}, " +
            "containerHeight=${this.containerHeight})"
  }
}
