/*
 * Shows an account's recovery words once they are loaded, and a password prompt until then.
 * ViewRecoveryWordsScreen chooses between the two by checking whether its state is State.Loaded.
 * On the loaded path it converts the Seed to a word list and passes it down through
 * RecoveryWordsScreen and recoveryWordsBody to RecoveryWordsScreenContent, which lays the words
 * out. A submitted password goes back out through onUsePassword, so the caller must turn it into a
 * new state for this screen to recompose.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.EnterPasswordScreen
import com.jallevo.utils.State
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.pass.ui.account.R

/**
 * Takes a word list that has already been resolved. password is used only as the label of the
 * bottom button, and the button is left out when it is null or blank.
 */
@Composable
fun RecoveryWordsScreen(
    recoveryWords: List<String>,
    modifier: Modifier = Modifier,
    password: String? = null,
    onBackClick: () -> Unit = {}
) {
    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        recoveryWordsBody(recoveryWords, password, onBackClick)
    }
}

@Composable
private fun recoveryWordsBody(
    recoveryWords: List<String>,
    password: String?,
    onBackClick: () -> Unit
) {
    // No overscroll effect for the scrollable column
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // The column scrolls, so a long word list or a short screen can still reach the button at
        // the bottom.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.weight(1f))
            RecoveryWordsScreenContent(recoveryWords)
            Spacer(Modifier.weight(1f))
            // isNullOrBlank treats null, "" and whitespace-only strings alike, so any of them
            // hides the button. Clicking the button runs onBackClick.
            if (!password.isNullOrBlank()) {
                Button(
                    onClick = onBackClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                ) {
                    Text(password)
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RecoveryWordsScreenContent(
    recoveryWords: List<String>,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    Column(
        modifier = Modifier.padding(contentPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon carries no contentDescription, so accessibility services skip it. The tint
        // recolors it with the theme's primary color.
        Image(
            painter = painterResource(id = R.drawable.ic_note_outlined),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.CenterHorizontally),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )

        Text(
            text = stringResource(R.string.title_recovery_words),
            modifier = Modifier.padding(vertical = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall

        )

        Text(
            text = stringResource(R.string.subtitle_recovery_words),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium

        )

        // The background on this inner column draws one rounded surfaceVariant panel behind all
        // the words, and the FlowRow's 16dp padding insets them from its edge.
        Column(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.small)
        ) {
            // FlowRow starts a new line when the current one is full, centers each line and keeps
            // 8dp between neighbouring words. For example, a list of twelve words fills as many
            // rows as the available width requires.
            FlowRow(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically)
            ) {
                recoveryWords.forEach {
                    // maxLines 1 with Ellipsis keeps each word on one line, so a word wider than
                    // the row is cut with an ellipsis rather than wrapped.
                    Text(
                        text = it,
                        modifier = Modifier.padding(4.dp),
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }
    }
}

/**
 * Both the scaffold's navigation action and the button labelled with R.string.label_continue call
 * onBackClick.
 */
@Composable
fun ViewRecoveryWordsScreen(
    recoveryWordsState: State<Seed>,
    onUsePassword: (String) -> Unit,
    onBackClick: () -> Unit
) {
    DefaultTopBarScaffold(
        title = stringResource(R.string.label_view_recovery_words),
        onNavigationClick = onBackClick
    ) { paddingValues ->
        if(recoveryWordsState is State.Loaded){
            RecoveryWordsScreen(
                recoveryWordsState.value.toList(),
                modifier = Modifier.padding(paddingValues),
                password = stringResource(R.string.label_continue),
                onBackClick = onBackClick
            )
        } else {
            EnterPasswordScreen(
                modifier = Modifier.padding(paddingValues).imePadding(),
                title = stringResource(R.string.label_authorize),
                state = recoveryWordsState,
                onUnlockRequest = onUsePassword
            )
        }
    }
}
