/*
 * Builds the welcome screen: a swipeable pager of illustrated slides, a page indicator below it,
 * and sign-in and sign-up buttons that pass clicks to the caller's callbacks. The slide count
 * comes from the illustration list. Each slide index is turned into an image, a title and a detail
 * text by three lookups that must agree on the same range of indexes. The pager and the indicator
 * share one pager state, so the indicator follows the page the user swipes to.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.jallevo.pass.illustrations.WelcomeScreenSlides
import com.jallevo.pass.ui.account.R

/**
 * This is read from the illustration list on each access. The title and detail lookups only handle
 * indexes 0 to 3, so a list longer than four would make the fifth slide throw.
 */
private val WelcomeSlideCount
    get() = PCloudPassIllustrations.WelcomeScreenSlides.size

@Composable
fun WelcomeScreen(
    onSignIn: () -> Unit = { },
    onSignUp: () -> Unit = { },
) {
    Surface (
        modifier = Modifier
            .safeDrawingPadding()
            .padding(16.dp)
    ) {
        Column {
            // One state feeds both the pager and the indicator, which keeps them on the same page.
            val pagerState = rememberPagerState(pageCount = { WelcomeSlideCount })
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                pageSpacing = 16.dp
            ) {
                WelcomeSlide(slideIndex = it)
            }
            HorizontalPagerIndicator(
                pagerState = pagerState,
                pageCount = WelcomeSlideCount,
                activeColor = LocalContentColor.current,
                inactiveColor = LocalContentColor.current.copy(alpha = 0.38f),
                modifier = Modifier
                    .wrapContentSize(Alignment.Center)
                    .align(Alignment.CenterHorizontally)
                    .padding(16.dp)
            )
            // Both buttons span the full width and only forward clicks. The default callbacks do
            // nothing, so the screen can be shown without handlers.
            Button(
                onClick = onSignIn,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                content = {
                    SignInButton()
                }
            )
            OutlinedButton(
                onClick = onSignUp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                content = {
                    SignUpButton()
                }
            )
        }
    }
}

@Composable
private fun WelcomeSlide(
    slideIndex: Int,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The image gets only the height left after the two texts are measured, so a long title
        // shrinks the illustration instead of pushing text off the slide.
        Image(
            imageVector = welcomeSlideIllustration(pageNumber = slideIndex),
            contentDescription = "",
            modifier = Modifier.weight(1f)
        )
        Text(
            text = welcomeSlideTitle(slideIndex = slideIndex),
            modifier = Modifier.padding(vertical = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = welcomeSlideDetail(slideIndex = slideIndex),
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun welcomeSlideTitle(slideIndex: Int): String =
    when (slideIndex) {
        0 -> stringResource(R.string.title_welcome_slide_1)
        1 -> stringResource(R.string.title_welcome_slide_2)
        2 -> stringResource(R.string.title_welcome_slide_3)
        3 -> stringResource(R.string.title_welcome_slide_4)
        else -> throw IllegalStateException()
    }

@Composable
private fun welcomeSlideDetail(slideIndex: Int): String =
    when (slideIndex) {
        0 -> stringResource(R.string.label_welcome_slide_1)
        1 -> stringResource(R.string.label_welcome_slide_2)
        2 -> stringResource(R.string.label_welcome_slide_3)
        3 -> stringResource(R.string.label_welcome_slide_4)
        else -> throw IllegalStateException()
    }

/**
 * Unlike the text lookups, this reads the list directly, so an index outside the list throws
 * IndexOutOfBoundsException from the list access.
 */
private fun welcomeSlideIllustration(pageNumber: Int): ImageVector {
    val illustrations = PCloudPassIllustrations.WelcomeScreenSlides
    return illustrations[pageNumber]
}

@Composable
private fun SignInButton() {
    Text(text = stringResource(R.string.label_sign_in))
}

@Composable
private fun SignUpButton() {
    Text(text = stringResource(R.string.label_sign_up))
}
