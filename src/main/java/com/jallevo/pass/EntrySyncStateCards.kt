/*
 * Shows a strip above content that reflects a subscription channel's sync state. It reserves empty
 * space when idle or waiting, shows a thin progress bar while initializing, starting or in
 * progress, and shows a coloured banner when offline or after a sync error.
 * ContentSyncIndicatorContainer picks the branch from SubscriptionChannelState. Both banners share
 * the private SyncBanner layout and style their row through syncCardModifiers. The caller's
 * padding reaches every branch, and the retry callback reaches only the error banner's button.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.common.R

@Composable
fun ContentSyncIndicatorContainer(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = remember { PaddingValues() },
    syncState: SubscriptionChannelState,
    onContentSyncRetry: () -> Unit
) {
    // The caller's modifier is chained after the transparent background, so its size and placement
    // rules apply on top of it.
    Box(modifier = Modifier.background(Color.Transparent).then(modifier)) {
        when (syncState) {
            is SubscriptionChannelState.Idle, is SubscriptionChannelState.Waiting -> {
                // The Spacer has no content, so its height is just the vertical padding. For
                // example, 8dp top and 8dp bottom reserve a 16dp empty strip, which keeps the
                // space the strip takes up similar across states.
                Spacer(
                    modifier = Modifier
                        .padding(contentPadding)
                        .fillMaxWidth()
                )
            }

            SubscriptionChannelState.Initializing,
            is SubscriptionChannelState.Starting,
            is SubscriptionChannelState.InProgress -> {
                // Only the top and bottom padding are applied here, and the horizontal padding is
                // dropped, so the bar spans the full width.
                Box(
                    modifier = Modifier
                        .padding(top = contentPadding.calculateTopPadding(), bottom = contentPadding.calculateBottomPadding())
                        .fillMaxWidth()
                        .wrapContentSize(),
                ) {
                    // No progress value is passed, so the bar is indeterminate. It is 2dp tall,
                    // pinned to the bottom of the padded box, and clipped to rounded ends.
                    LinearProgressIndicator(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(2.dp)
                            .align(Alignment.BottomCenter)
                            .clip(RoundedCornerShape(2.dp))
                    )
                }
            }

            is SubscriptionChannelState.Offline -> {
                // Here the banner gets no retry callback, and only the title and cloud icon are
                // drawn.
                NoConnectionToServiceBanner(
                    contentPadding = contentPadding
                )
            }

            is SubscriptionChannelState.SyncError -> {
                // The retry callback is forwarded so the banner's action button can restart the
                // sync.
                SyncErrorBanner(
                    contentPadding = contentPadding,
                    onContentSyncRetry = onContentSyncRetry
                )
            }
        }
    }
}

@Composable
fun NoConnectionToServiceBanner(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer
) {
    // Content colour comes from contentColorFor, so the text and icon stay readable on whatever
    // background colour is passed.
    SyncBanner(
        modifier = Modifier
            .syncCardModifiers(
                backgroundColor = backgroundColor,
                contentPadding = contentPadding
            )
            .then(modifier),
        title = stringResource(id = R.string.error_no_connection_to_service),
        subtitle = null,
        icon = rememberVectorPainter(Icons.Outlined.CloudOff),
        actionIcon = rememberVectorPainter(Icons.Outlined.Settings),
        contentColor = MaterialTheme.colorScheme.contentColorFor(backgroundColor),
        showAction = false
    )
}

/**
 * Lays out a 24dp icon, a text column and an optional 32dp action button in one row. The subtitle
 * column appears only when subtitle is non-null.
 */
@Composable
private fun SyncBanner(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String? = null,
    icon: Painter = rememberVectorPainter(Icons.Outlined.CloudOff),
    actionIcon: Painter = rememberVectorPainter(Icons.Outlined.Refresh),
    contentColor: Color = MaterialTheme.colorScheme.onTertiaryContainer,
    showAction: Boolean = false,
    onAction: () -> Unit = { }
) {
    // The row is centred horizontally, so with the full width from syncCardModifiers the icon and
    // text sit in the middle of the banner.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            // The null content description marks the icon as decorative for accessibility
            // services, since the title carries the message.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(2.dp),
                tint = contentColor
            )
        }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 8.dp)
        ) {
            // The title is held to one line at 12sp and ends in an ellipsis when too long, while
            // the subtitle below may wrap over several lines.
            Text(
                text = title,
                modifier = Modifier.wrapContentSize(),
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall.copy(fontSize = 12.sp)
            )
            subtitle?.let {
                Text(
                    text = it,
                    modifier = Modifier.wrapContentSize(),
                    color = contentColor,
                    overflow = TextOverflow.Visible,
                    style = MaterialTheme.typography.bodySmall.copy()
                )
            }
        }
        // The action button is built only when showAction is true, so onAction is never called
        // otherwise.
        if (showAction) {
            IconButton(
                onClick = onAction,
                modifier = Modifier
                    .padding(4.dp)
                    .size(32.dp)
            ) {
                Icon(painter = actionIcon, contentDescription = "", tint = contentColor)
            }
        }
    }
}

@Composable
fun SyncErrorBanner(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    backgroundColor: Color = MaterialTheme.colorScheme.primaryContainer,
    onContentSyncRetry: () -> Unit = { },
) {
    // Unlike the offline banner, this one sets showAction to true, so the refresh button is
    // visible and tapping it calls onContentSyncRetry.
    SyncBanner(
        modifier = Modifier
            .syncCardModifiers(
                backgroundColor = backgroundColor,
                contentPadding = contentPadding
            )
            .then(modifier),
        title = stringResource(id = R.string.error_entry_sync),
        icon = rememberVectorPainter(PCloudPassIllustrations.Warning),
        actionIcon = rememberVectorPainter(Icons.Outlined.Refresh),
        contentColor = MaterialTheme.colorScheme.contentColorFor(backgroundColor),
        showAction = true,
        onAction = onContentSyncRetry
    )

}

@Composable
fun TopAppBarContentSyncIndicators(
    modifier: Modifier = Modifier,
    syncState: SubscriptionChannelState,
    contentPadding: PaddingValues,
    onContentSyncRetry: () -> Unit
) {
    // Delegates to ContentSyncIndicatorContainer unchanged, except that contentPadding has no
    // default here and must be given.
    ContentSyncIndicatorContainer(
        modifier = modifier,
        contentPadding = contentPadding,
        syncState = syncState,
        onContentSyncRetry = onContentSyncRetry
    )
}

/**
 * The background is applied before both paddings, so the colour fills the padded area too. For
 * example, a 24dp top contentPadding plus the fixed 4dp puts the text 28dp below the top edge,
 * with colour behind all of it.
 */
private fun Modifier.syncCardModifiers(
    backgroundColor: Color,
    contentPadding: PaddingValues
): Modifier = this
    .fillMaxWidth()
    .background(color = backgroundColor)
    .padding(contentPadding)
    .padding(horizontal = 16.dp, vertical = 4.dp)
