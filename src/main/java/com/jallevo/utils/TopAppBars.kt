/*
 * Composable helpers that build top bars. DefaultTopBarScaffold puts a Column in a Scaffold's top
 * bar slot. The Column holds a coloured status-bar Spacer above DefaultSmallTopAppBar.
 * DefaultSmallTopAppBar hands its title and navigation icon to the private helpers below.
 * HeadlineTopAppBar is a transparent, centred variant with an uncoloured Spacer. Both bars take
 * their insets from WindowInsets.horizontal(), and their callers add the status-bar height through
 * the Spacer above them.
 */
package com.jallevo.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Small top app bar with a title, a navigation button and optional actions.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DefaultSmallTopAppBar(
    modifier: Modifier = Modifier,
    title: String,
    containerColor: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
    onNavigationClick: () -> Unit,
    navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    actions: @Composable (RowScope.() -> Unit) = {},
) {
    // The container colour is passed straight through, so a caller that also paints a status-bar
    // Spacer with the same colour gets one unbroken band.
    TopAppBar(
        title = { smallTopAppBarTitle(title) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavigationClick) {
                // The icon sits inside IconButton, so onNavigationClick fires for the whole button
                // area, not just the glyph.
                smallTopAppBarNavigationIcon(navigationIcon)
            }
        },
        actions = actions,
        windowInsets = WindowInsets.horizontal(),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor)
    )
}

@Composable
private fun smallTopAppBarTitle(title: String) {
    // One line with an ellipsis keeps a long title from wrapping and making the bar taller.
    Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

@Composable
private fun smallTopAppBarNavigationIcon(navigationIcon: ImageVector) {
    // The content description is always "Back", even when the caller passes a different icon.
    Icon(imageVector = navigationIcon, contentDescription = "Back")
}

/**
 * Scaffold with a [DefaultSmallTopAppBar] as its top bar.
 */
@Composable
fun DefaultTopBarScaffold(
    modifier: Modifier = Modifier,
    title: String = "",
    navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    containerColor: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp),
    actions: @Composable (RowScope.() -> Unit) = {},
    onNavigationClick: () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The content lambda gets the Scaffold's PaddingValues, and these include the height of the
    // Column-based top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            Column {
                // Paints the status bar area with the app bar color
                Spacer(Modifier.fillMaxWidth().background(containerColor).statusBarsPadding())
                // The same containerColor reaches both the Spacer and the bar. Its default here is
                // the 2.dp elevation colour, which overrides the bar's own 3.dp default.
                DefaultSmallTopAppBar(
                    title = title,
                    containerColor = containerColor,
                    onNavigationClick = onNavigationClick,
                    navigationIcon = navigationIcon,
                    actions = actions
                )
            }
        },
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        contentWindowInsets = WindowInsets.horizontal(),
        content = content
    )
}

/**
 * Centred headline bar with a transparent container, so whatever is drawn behind it shows through,
 * including the status-bar area.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HeadlineTopAppBar(
    title: String
) {
    Column {
        // This Spacer has no background and only reserves the status-bar height.
        Spacer(Modifier.fillMaxWidth().statusBarsPadding())
        CenterAlignedTopAppBar(
            title = { headlineTopAppBarTitle(title) },
            windowInsets = WindowInsets.horizontal(),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
        )
    }
}

@Composable
private fun headlineTopAppBarTitle(title: String) {
    // No maxLines is set, so a long headline wraps onto further lines.
    Text(text = title)
}
