/*
 * Shared two-factor screens: a presentation layout and an error screen.
 * TwoFactorPresentationScreen stacks an optional header, a title, a message and caller-supplied
 * content in a column of at most 600dp, then a single action button. One scroll state is applied
 * to either the outer or the inner column, and also feeds the scroll source given to the bottom
 * button. TwoFactorSetupErrorScreen places TwoFactorAlreadyActiveErrorSpecProvider ahead of the
 * inherited LocalErrorSpecProvider and hands the result to ErrorMessageScreen.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.compose.compose
import com.jallevo.compose.material3.Gravity
import com.jallevo.compose.material3.ScrollAwareContainer
import com.jallevo.compose.material3.ScrollSource
import com.jallevo.compose.material3.rememberScrollSource
import com.jallevo.ui.widgets.ErrorMessageScreen

@Composable
internal fun TwoFactorPresentationScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isCompleted: Boolean,
    title: String,
    message: String,
    actionLabel: String,
    onActionClick: () -> Unit,
    header: (@Composable BoxScope.() -> Unit)? = null,
    infoContent: @Composable ColumnScope.() -> Unit,
) {
    // Either the inner content scrolls above the pinned button, or the whole screen scrolls.
    val scrollContent = isLoading && !isCompleted
    // One state serves whichever column scrolls, so the button's scroll source always follows the
    // content that is actually moving.
    val scrollState = rememberScrollState()
    val scrollSource = rememberScrollSource(scrollState)
    // Exactly one of the two verticalScroll modifiers is applied. With isLoading true and
    // isCompleted false, the inner column scrolls; every other combination scrolls this outer
    // column.
    Column(
        modifier = modifier
            .fillMaxSize()
            .let { if (!scrollContent) it.verticalScroll(scrollState) else it },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // widthIn followed by fillMaxWidth makes the column fill the screen up to 600dp, centred
        // by the outer column's alignment.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
                .let { if (scrollContent) it.weight(1f).verticalScroll(scrollState) else it },
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 40dp top padding stays even when header is null.
            Box(modifier = Modifier.padding(top = 40.dp)) {
                header?.invoke(this)
            }
            Text(
                text = title,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
                style = MaterialTheme.typography.headlineSmall,
                textAlign = TextAlign.Center,
            )
            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 16.dp, end = 24.dp),
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
            )

            infoContent()
        }

        // The button is chosen by isLoading alone, so with isLoading and isCompleted both true a
        // ScrollAwareButton ends the fully scrolling column.
        if (isLoading) {
            ScrollAwareButton(
                source = scrollSource,
                label = actionLabel,
                onClick = onActionClick,
            )
        } else {
            CappedWidthButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 40.dp, end = 24.dp, bottom = 32.dp),
                label = actionLabel,
                onClick = onActionClick,
            )
        }
    }
}

/**
 * The caller's modifier sizes the outer Box, and the button inside is centred and capped at 300dp.
 * On a 400dp-wide screen, the 24dp side padding leaves 352dp, and the button takes 300dp of it.
 */
@Composable
private fun CappedWidthButton(
    modifier: Modifier,
    label: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .widthIn(max = 300.dp)
                .fillMaxWidth(),
        ) {
            Text(text = label)
        }
    }
}

/**
 * The button sits in a bottom-anchored ScrollAwareContainer driven by the shared scroll source and
 * filled with the theme background colour.
 */
@Composable
private fun ScrollAwareButton(
    modifier: Modifier = Modifier,
    source: ScrollSource,
    label: String,
    onClick: () -> Unit,
) {
    ScrollAwareContainer(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.background,
        scrollSource = source,
        gravity = Gravity.Bottom,
    ) {
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 32.dp),
        ) {
            Text(text = label)
        }
    }
}

@Composable
internal fun TwoFactorSetupErrorScreen(
    modifier: Modifier = Modifier,
    throwable: Throwable,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    val context = LocalContext.current
    val previousSpecProvider = LocalErrorSpecProvider.current
    // The key is only the inherited provider, so the context and onDismiss captured on the first
    // composition are kept until that provider changes.
    val errorSpecProvider = remember(previousSpecProvider) {
        // The two-factor provider is passed first and the inherited one second.
        compose(TwoFactorAlreadyActiveErrorSpecProvider(context, onDismiss), previousSpecProvider)
    }

    ErrorMessageScreen(
        modifier = modifier,
        error = throwable,
        provider = errorSpecProvider,
        onRetryClick = onRetry,
    )
}
