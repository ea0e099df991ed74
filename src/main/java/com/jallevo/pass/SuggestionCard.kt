/*
 * Draws a clickable suggestion card with a one-line title, an optional description, an optional
 * leading icon, an optional dismiss button and an optional action, placed by a ConstraintLayout.
 * The text-based overload turns an action label into a tonal button and hands everything to the
 * slot-based overload. That overload composes each piece inside a Surface and tags it with a
 * layout id. buildConstraintSet then places those ids according to the SuggestionCardStyle flags
 * and spacing, so the id strings in both places must stay identical. The constraint set is rebuilt
 * only when the style or the layout direction changes.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

/**
 * Wraps actionText in a filled tonal button that uses the surface color for its container and the
 * primary color for its label, then passes every other argument unchanged to the slot-based
 * overload.
 */
@Composable
fun SuggestionCard(
    modifier: Modifier = Modifier,
    title: String = "Some title",
    description: String? = "Hello hello some non-empty text here with more than a single line text",
    actionText: String? = null,
    icon: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(size = 24.dp)
                .background(
                    color = MaterialTheme.colorScheme.outlineVariant,
                    shape = RoundedCornerShape(6.dp)
                )
                .semantics(mergeDescendants = false) { }
                .padding(PaddingValues(0.dp)))
    },
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    style: SuggestionCardStyle = SuggestionCardDefaults.defaultStyle(
        showDismissButton = false,
        showIcon = true,
        actionButtonStyle = SuggestionCardStyle.ActionButtonStyle.Bottom
    ),
    onClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    SuggestionCard(
        modifier = modifier,
        title = title,
        description = description,
        action = {
            FilledTonalButton(
                onClick = onActionClick,
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            ) {
                // actionText only supplies the label; whether the button is shown at all is
                // decided by style.actionButtonStyle in the slot-based overload.
                Text(
                    text = actionText ?: "",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        },
        icon = icon,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
        style = style,
        onClick = onClick,
        onActionClick = onActionClick,
        onClose = onClose
    )
}

/**
 * Slot-based card in which the whole Surface reacts to onClick. Each piece is composed only when
 * its style flag or value asks for it, so a missing piece has no node for the constraint set to
 * place.
 */
@Composable
fun SuggestionCard(
    modifier: Modifier = Modifier,
    title: String = "Some title",
    description: String? = "Hello hello some non-empty text here with more than a single line text",
    action: @Composable () -> Unit = {
        Button(
            modifier = Modifier.height(24.dp),
            contentPadding = PaddingValues(0.dp),
            onClick = remember {
                { }
            }
        ) {
            Text("Action")
        }
    },
    icon: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(size = 24.dp)
                .background(
                    color = MaterialTheme.colorScheme.outlineVariant,
                    shape = RoundedCornerShape(6.dp)
                )
                .semantics(mergeDescendants = false) { }
                .padding(PaddingValues(0.dp)))
    },
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = 0.dp,
    shadowElevation: Dp = 0.dp,
    style: SuggestionCardStyle = SuggestionCardDefaults.defaultStyle(
        showDismissButton = false,
        showIcon = true,
        actionButtonStyle = SuggestionCardStyle.ActionButtonStyle.Bottom
    ),
    onClick: () -> Unit = {},
    onActionClick: () -> Unit = {},
    onClose: () -> Unit = {}
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        color = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        shadowElevation = shadowElevation,
    ) {
        val direction = LocalLayoutDirection.current
        // Keyed on style and direction because the set stores start and end paddings already
        // resolved for one direction; without the direction key, a switch to right-to-left would
        // keep the old side's margins.
        val constraintSet = remember(style, direction) {
            buildConstraintSet(style = style, direction = direction)
        }

        // Each child's layoutId below must equal a createRefFor name in buildConstraintSet, or
        // that child gets no constraints.
        ConstraintLayout(
            constraintSet = constraintSet,
        ) {
            // The icon slot is wrapped in a Box so the layoutId sits on the wrapper and the
            // caller's icon needs no id of its own.
            if (style.showIcon) {
                Box(modifier = Modifier.layoutId("icon")) {
                    icon()
                }
            }
            Text(
                modifier = Modifier.layoutId("title"),
                text = title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style.titleTextStyle,
            )
            // A null description adds no node; the title then stands alone under the same
            // constraints.
            description?.let { description ->
                // Line height approximated as 4/3 of the font size; reserve room for four lines.
                val lineHeight = style.descriptionTextStyle.fontSize * 4 / 3
                // With a 12.sp description font, a line counts as 16.sp, so the minimum height is
                // 64.sp converted through the current density (64.dp at font scale 1). Short
                // descriptions still take up four lines of space.
                Text(
                    modifier = Modifier
                        .layoutId("description")
                        .sizeIn(minHeight = with(LocalDensity.current) { (lineHeight * 4).toDp() }),
                    text = description,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = style.descriptionTextStyle
                )
            }
            // The button is composed only when showDismissButton is set, but the Inline action
            // style still hides it through the constraint set.
            if (style.showDismissButton) {
                IconButton(
                    modifier = Modifier.layoutId("closeButton"),
                    onClick = onClose,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_card_close),
                        contentDescription = stringResource(id = R.string.dismiss_card)
                    )
                }
            }
            // For None nothing is composed here; for Bottom and Inline, the Box carries the layout
            // id for whatever the action slot draws.
            if (style.actionButtonStyle != SuggestionCardStyle.ActionButtonStyle.None) {
                Box(modifier = Modifier.layoutId("actionButton")) {
                    action()
                }
            }
        }
    }
}

/**
 * Builds constraints for all five ids from the style, resolving start and end paddings for the
 * given direction so that margins follow right-to-left layouts.
 */
private fun buildConstraintSet(style: SuggestionCardStyle, direction: LayoutDirection): ConstraintSet {

    return ConstraintSet {
        val title = createRefFor("title")
        val description = createRefFor("description")
        val icon = createRefFor("icon")
        val closeButton = createRefFor("closeButton")
        val actionButton = createRefFor("actionButton")

        // textEndMargin starts as the content end padding and is widened or replaced below,
        // depending on the action style.
        val contentPadding = style.elementSpacing.contentPadding
        val contentTop = contentPadding.calculateTopPadding()
        val contentBottom = contentPadding.calculateBottomPadding()
        val contentStart = contentPadding.calculateStartPadding(direction)
        var textEndMargin = contentPadding.calculateEndPadding(direction)

        val actionPadding = style.elementSpacing.contentPadding
        val actionTop = actionPadding.calculateTopPadding()
        val actionBottom = actionPadding.calculateBottomPadding()
        val actionStart = actionPadding.calculateStartPadding(direction)
        val actionEnd = actionPadding.calculateEndPadding(direction)

        val iconSpacing = style.elementSpacing.iconSpacing

        // A bias of 0 pins the icon to the top padding, while the bottom link still keeps it above
        // the bottom padding.
        constrain(icon) {
            visibility = if (style.showIcon) Visibility.Visible else Visibility.Gone
            start.linkTo(parent.start, margin = contentStart)
            linkTo(
                top = parent.top,
                bottom = parent.bottom,
                topMargin = contentTop,
                bottomMargin = contentBottom,
                bias = 0f
            )
        }

        constrain(title) {
            // fillToConstraints makes the title span from its start link to its end link; the end
            // link is added only in the action-style branch further down.
            width = Dimension.fillToConstraints
            top.linkTo(parent.top, margin = contentTop)
            // goneMargin falls back to the content start padding when the icon reference is gone,
            // so the texts still respect the card's start padding without the icon.
            start.linkTo(icon.end, margin = iconSpacing, goneMargin = contentStart)
        }

        // A description gets the same width rule and start link as the title, so both texts line
        // up at one start edge.
        constrain(description) {
            width = Dimension.fillToConstraints
            // Top links below the title with textSpacing; a bias of 0 keeps the text against the
            // title, and any spare height falls below it.
            linkTo(
                top = title.bottom,
                bottom = parent.bottom,
                topMargin = style.elementSpacing.textSpacing,
                bottomMargin = contentBottom,
                bias = 0f
            )
            start.linkTo(icon.end, margin = iconSpacing, goneMargin = contentStart)
        }

        // Texts end before the close button, or before an inline action button.
        when (style.actionButtonStyle) {
            SuggestionCardStyle.ActionButtonStyle.None,
            SuggestionCardStyle.ActionButtonStyle.Bottom -> {
                // With 16.dp content end padding and 48.dp close-button start padding, the texts
                // stop 64.dp from the card end, so they never run under the close button in the
                // top-end corner.
                if (style.showDismissButton) {
                    textEndMargin =
                        style.elementSpacing.closeButtonPadding.calculateStartPadding(direction) + textEndMargin
                }
            }

            // Inline texts end at the action button's start, so the margin is the action start
            // padding alone, not added to the content end padding.
            SuggestionCardStyle.ActionButtonStyle.Inline -> textEndMargin = actionStart
        }

        // Each branch places the action and close buttons, then gives the title and description
        // their end link. Calling constrain again on the same reference adds to the constraints
        // set above.
        when (style.actionButtonStyle) {
            SuggestionCardStyle.ActionButtonStyle.None -> {
                // None never composes an action, and Gone keeps this reference out of the layout
                // either way.
                constrain(actionButton) {
                    visibility = Visibility.Gone
                }
                constrain(closeButton) {
                    // The close button has no margins; its clearance from the texts comes only
                    // from textEndMargin.
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                constrain(title) {
                    end.linkTo(parent.end, margin = textEndMargin)
                }
                constrain(description) {
                    end.linkTo(parent.end, margin = textEndMargin)
                }
            }

            SuggestionCardStyle.ActionButtonStyle.Bottom -> {
                // The barrier sits at the lowest bottom of the title, description and icon, so the
                // button stays below whichever of them is tallest.
                val contentBarrier = createBottomBarrier(title, description, icon)
                constrain(actionButton) {
                    // A horizontal bias of 1 pushes the button to the end edge, inset by the
                    // action end padding.
                    linkTo(
                        start = parent.start,
                        end = parent.end,
                        startMargin = actionStart,
                        endMargin = actionEnd,
                        bias = 1f
                    )
                    // A vertical bias of 1 keeps the button against the bottom padding whenever
                    // the card is taller than its content.
                    linkTo(
                        top = contentBarrier,
                        bottom = parent.bottom,
                        topMargin = actionTop,
                        bottomMargin = actionBottom,
                        bias = 1f
                    )
                }
                constrain(closeButton) {
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
                constrain(title) {
                    end.linkTo(parent.end, margin = textEndMargin)
                }
                constrain(description) {
                    end.linkTo(parent.end, margin = textEndMargin)
                }
            }

            SuggestionCardStyle.ActionButtonStyle.Inline -> {
                constrain(actionButton) {
                    // With no bias given, the inline button is centered vertically between the top
                    // and bottom paddings.
                    linkTo(
                        top = parent.top,
                        bottom = parent.bottom,
                        topMargin = actionTop,
                        bottomMargin = actionBottom
                    )
                    end.linkTo(parent.end, margin = actionEnd)
                }
                constrain(closeButton) {
                    // Inline always hides the close button, even when showDismissButton has
                    // composed it, so the action takes the end slot.
                    visibility = Visibility.Gone
                }
                constrain(title) {
                    // Ending at actionButton.start keeps long titles ellipsized before the inline
                    // button rather than under it.
                    end.linkTo(actionButton.start, margin = textEndMargin)
                }
                constrain(description) {
                    end.linkTo(actionButton.start, margin = textEndMargin)
                }
            }
        }
    }
}
