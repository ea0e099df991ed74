/*
 * Three tag selection states, which next() cycles from None to Partial to All and back to None.
 */
package com.jallevo.pass

enum class TagSelectionState {
    All, Partial, None;

    companion object {
        fun TagSelectionState.next(): TagSelectionState {
            return when (this) {
                All -> None
                Partial -> All
                None -> Partial
            }
        }
    }
}
