/*
 * Builds the ready-made SuggestionCardStyle values for a suggestion card, in a normal and a
 * condensed size. The two spacing factories fill SuggestionCardStyle.ElementSpacing with fixed dp
 * defaults. Two private values hold the all-default results, and the public properties hand those
 * out. The composable style builders take the theme's shape and typography as defaults, take one
 * of those spacing values, and wrap construction in remember so the style is built only when an
 * argument changes.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object SuggestionCardDefaults {

    /**
     * Each value is built once, when the object is first used, by calling the factory with every
     * default. The matching property returns this same instance, so using the default spacing
     * never allocates a new one.
     */
    private val NormalSpacing = normalSpacing()
    private val CondensedSpacing = condensedSpacing()

    /**
     * Every argument can be overridden on its own. For example, normalSpacing(contentPadding =
     * PaddingValues(12.dp)) keeps the 2.dp text gap, the 16.dp icon gap and the other defaults.
     */
    fun normalSpacing(
        textSpacing: Dp = 2.dp,
        contentPadding: PaddingValues = PaddingValues(16.dp),
        iconSpacing: Dp = 16.dp,
        actionButtonPadding: PaddingValues = PaddingValues(8.dp),
        closeButtonPadding: PaddingValues = PaddingValues(start = 16.dp)
    ): SuggestionCardStyle.ElementSpacing {
        return SuggestionCardStyle.ElementSpacing(
            iconSpacing = iconSpacing,
            textSpacing = textSpacing,
            contentPadding = contentPadding,
            actionButtonPadding = actionButtonPadding,
            closeButtonPadding = closeButtonPadding
        )
    }

    /**
     * Compared with normalSpacing, this halves contentPadding, iconSpacing and the close button's
     * start padding from 16.dp to 8.dp. The 2.dp textSpacing and the 8.dp actionButtonPadding stay
     * the same.
     */
    fun condensedSpacing(
        textSpacing: Dp = 2.dp,
        contentPadding: PaddingValues = PaddingValues(8.dp),
        iconSpacing: Dp = 8.dp,
        actionButtonPadding: PaddingValues = PaddingValues(8.dp),
        closeButtonPadding: PaddingValues = PaddingValues(start = 8.dp)
    ): SuggestionCardStyle.ElementSpacing {
        return SuggestionCardStyle.ElementSpacing(
            iconSpacing = iconSpacing,
            textSpacing = textSpacing,
            contentPadding = contentPadding,
            actionButtonPadding = actionButtonPadding,
            closeButtonPadding = closeButtonPadding
        )
    }

    /**
     * This property shares its name with the factory function. Without parentheses it resolves to
     * the property and returns the cached instance. With parentheses it calls the function and
     * builds a new instance.
     */
    val normalSpacing
        get() = NormalSpacing

    val condensedSpacing
        get() = CondensedSpacing

    /**
     * showDismissButton, showIcon and actionButtonStyle have no defaults and must be passed. The
     * card otherwise takes the large theme shape, titleMedium titles and the cached normal
     * spacing.
     */
    @Composable
    fun defaultStyle(
        showDismissButton: Boolean,
        showIcon: Boolean,
        actionButtonStyle: SuggestionCardStyle.ActionButtonStyle,
        shape: Shape = MaterialTheme.shapes.large,
        titleTextStyle: TextStyle = MaterialTheme.typography.titleMedium,
        descriptionTextStyle: TextStyle = MaterialTheme.typography.bodySmall,
        spacing: SuggestionCardStyle.ElementSpacing = normalSpacing
    ): SuggestionCardStyle {
        // remember is keyed on every argument, so the style is rebuilt when any argument changes,
        // including theme shapes or text styles. Passing showDismissButton
        // true with an Inline action button throws on first composition.
        return remember(
            showDismissButton, showIcon, actionButtonStyle, shape, titleTextStyle, descriptionTextStyle, spacing
        ) {
            // The require check in SuggestionCardStyle's init block runs here, during composition,
            // each time the remembered value is rebuilt.
            SuggestionCardStyle(
                showDismissButton = showDismissButton,
                actionButtonStyle = actionButtonStyle,
                showIcon = showIcon,
                shape = shape,
                titleTextStyle = titleTextStyle,
                descriptionTextStyle = descriptionTextStyle,
                elementSpacing = spacing
            )
        }
    }

    /**
     * This differs from defaultStyle only in its defaults: a titleSmall title style and the cached
     * condensed spacing.
     */
    @Composable
    fun condensedStyle(
        showDismissButton: Boolean,
        showIcon: Boolean,
        actionButtonStyle: SuggestionCardStyle.ActionButtonStyle,
        shape: Shape = MaterialTheme.shapes.large,
        titleTextStyle: TextStyle = MaterialTheme.typography.titleSmall,
        descriptionTextStyle: TextStyle = MaterialTheme.typography.bodySmall,
        spacing: SuggestionCardStyle.ElementSpacing = condensedSpacing
    ): SuggestionCardStyle {
        // Like defaultStyle, this is rebuilt whenever any of the arguments
        // change.
        return remember(
            showDismissButton, showIcon, actionButtonStyle, shape, titleTextStyle, descriptionTextStyle, spacing
        ) {
            SuggestionCardStyle(
                showDismissButton = showDismissButton,
                actionButtonStyle = actionButtonStyle,
                showIcon = showIcon,
                shape = shape,
                titleTextStyle = titleTextStyle,
                descriptionTextStyle = descriptionTextStyle,
                elementSpacing = spacing
            )
        }
    }

}
