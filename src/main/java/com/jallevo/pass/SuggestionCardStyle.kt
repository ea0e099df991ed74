/*
 * Holds the look of a suggestion card as an immutable value: its shape, text styles, spacing, icon
 * visibility and where the action button goes. The init block rejects one combination of settings
 * at construction, so no instance can carry it.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class SuggestionCardStyle(
    val shape: Shape,
    val elementSpacing: ElementSpacing,
    val actionButtonStyle: ActionButtonStyle,
    val showDismissButton: Boolean,
    val showIcon: Boolean,
    val titleTextStyle: TextStyle,
    val descriptionTextStyle: TextStyle,
) {

    data class ElementSpacing(
        val textSpacing: Dp,
        val iconSpacing: Dp,
        val contentPadding: PaddingValues,
        val actionButtonPadding: PaddingValues,
        val closeButtonPadding: PaddingValues
    )

    enum class ActionButtonStyle {
        None, Bottom, Inline
    }

    init {
        // The check fails only when both flags clash. showDismissButton true with Bottom passes,
        // but true with Inline throws IllegalArgumentException.
        require(!showDismissButton || actionButtonStyle != ActionButtonStyle.Inline) {
            "Close button with inline action button are not supported."
        }
    }

}
