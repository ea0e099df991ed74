/*
 * Builds action menus from an ActionMenuState and renders them. rememberActionMenusState runs the
 * builder once to collect actions and their visibility conditions into an ActionMenuStateImpl,
 * then writes the latest target into it on every recomposition. The list composables draw
 * state.visibleActions in a LazyColumn after an empty spacer row. The MenuAction overloads supply
 * a default row built from the action's title, subtitle, icon and tint. The bottom menu wraps the
 * list in a full-width Surface, while the app bar variant shows a few visible actions as icon
 * buttons plus an overflow button.
 */
package com.jallevo.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp

@Composable
fun <T : MenuAction, R> ActionMenuList(
    modifier: Modifier = Modifier,
    padding: PaddingValues = remember { PaddingValues() },
    state: ActionMenuState<T, R>,
    onClick: (item: T) -> Unit = {}
) {

    // Each row is built from the action itself: a null subtitle leaves the subtitle slot empty,
    // and a null icon tint falls back to the theme's primary color.
    ActionMenuList(
        modifier = modifier,
        padding = padding,
        state = state,
        actionRow = { menuAction ->
            BottomSheetItem(
                subtitle = menuAction.subtitle()?.let { subtitle -> { Text(subtitle) } },
                icon = {
                    Icon(
                        imageVector = menuAction.imageVector(),
                        contentDescription = null,
                        tint = menuAction.iconTint() ?: MaterialTheme.colorScheme.primary,
                    )
                },
                title = { Text(menuAction.title()) },
                onClick = { onClick(menuAction) },
            )
        }
    )
}

@Composable
fun <T : Any, R> ActionMenuList(
    modifier: Modifier = Modifier,
    padding: PaddingValues = remember { PaddingValues() },
    state: ActionMenuState<T, R>,
    actionRow: @Composable LazyItemScope.(item: T) -> Unit
) {
    LazyColumn(
        modifier = modifier,
        contentPadding = padding
    ) {
        // The spacer is its own lazy item placed ahead of the actions, so it scrolls away together
        // with them.
        item {
            renderSpacer()
        }

        // Row keys come from toString(), so every visible action needs a distinct string form,
        // because LazyColumn does not accept two items with the same key.
        items(
            state.visibleActions,
            key = { it.toString() },
        ) { item ->
            actionRow.invoke(this, item)
        }
    }
}

/** The empty first row of an action list, keeping the first action clear of the sheet's top edge. */
@Composable
private fun renderSpacer() {
    Spacer(Modifier.height(8.dp))
}

@Composable
fun <T : Any, R> ActionsBottomMenu(
    modifier: Modifier = Modifier,
    state: ActionMenuState<T, R>,
    actionRow: @Composable LazyItemScope.(item: T) -> Unit,
) {

    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.background,
    ) {
        // Only the Surface receives the caller's modifier; the inner list keeps its default
        // modifier and padding.
        ActionMenuList(
            state = state,
            actionRow = actionRow
        )
    }
}

@Composable
fun <T : MenuAction, R> ActionsBottomMenu(
    modifier: Modifier = Modifier,
    state: ActionMenuState<T, R>,
    onClick: (item: T) -> Unit = {}
) {

    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.background,
    ) {
        ActionMenuList(
            state = state,
            onClick = onClick
        )
    }
}

@Composable
fun <T, R> AppBarMenuActions(
    state: ActionMenuState<T, R>,
    titleSelector: @Composable (item: T) -> String,
    iconSelector: @Composable (item: T) -> Painter,
    tint: Color = MaterialTheme.colorScheme.primary,
    maxVisibleActions: Int = 2,
    onClick: (T) -> Unit = {},
    onOverflowClick: () -> Unit = {}
) {
    // Only the first maxVisibleActions visible actions get buttons. For example, with the default
    // of 2 and five visible actions, only the actions at positions 0 and 1 are shown.
    state.visibleActions.asSequence().take(maxVisibleActions).forEach { value ->
        AppBarActionItem(
            value = value,
            title = titleSelector(value),
            icon = iconSelector(value),
            tint = tint,
            onClick = onClick
        )
    }

    // The overflow button is drawn even when no actions are hidden. Its string value only reaches
    // the lambda, which ignores it and calls onOverflowClick.
    AppBarActionItem(
        value = "Overflow",
        title = "More",
        icon = rememberVectorPainter(Icons.Default.MoreVert),
        tint = tint,
        onClick = { onOverflowClick() }
    )
}

@Composable
fun <T> AppBarActionItem(
    modifier: Modifier = Modifier,
    value: T,
    title: String,
    icon: Painter,
    tint: Color = MaterialTheme.colorScheme.primary,
    onClick: (T) -> Unit
) {
    IconButton(
        onClick = { onClick(value) },
        modifier = modifier
    ) {
        Icon(
            painter = icon,
            contentDescription = title,
            tint = tint
        )
    }
}

@Composable
fun <T, R> rememberActionMenusState(
    target: R,
    policy: SnapshotMutationPolicy<R> = structuralEqualityPolicy(),
    builder: MenuBuilderScope<T, R>.() -> Unit
): ActionMenuState<T, R> {
    // remember has no keys, so the builder runs only once while this call stays in the
    // composition; later changes to the builder or policy are ignored.
    val state = remember {
        val actions =  mutableListOf<T>()
        val visibilityModifiers =  mutableListOf<(R) -> Boolean>()
        // Each item call appends the key and its condition together, which keeps position i of
        // actions paired with position i of the conditions that visibleActions reads.
        val scope =  object : MenuBuilderScope<T, R>{
            override fun item(key: T, visibilityCondition: (R) -> Boolean) {
                actions.add(key)
                visibilityModifiers.add(visibilityCondition)
            }

        }

        builder.invoke(scope)

        ActionMenuStateImpl<T, R>(target, policy, actions, visibilityModifiers)
    }

    // This write happens on every recomposition. Under the equality policy, a target equal to the
    // stored one is not treated as a change, so visibleActions is not recomputed.
    state.target = target

    return state
}
