/*
 * Shows a full-screen, scrollable notice for restricted account access, with an illustration, a
 * title, the OS of the currently active device when known, an explanation and action buttons. The
 * caller supplies a nullable RestrictedAccessData and two click callbacks, and the screen keeps no
 * state of its own beyond its scroll position. A null data hides both the active-device block and
 * the switch button, so only the premium button remains.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.GreyContainer
import com.jallevo.imagevectors.LimitedAccount
import com.jallevo.pass.accounts.RestrictedAccessData
import com.jallevo.pass.ui.account.R

/**
 * Clicks are only forwarded to the callbacks, whose defaults do nothing, so a caller that omits
 * one gets a button with no effect.
 */
@Composable
fun DeviceLimitReachedScreen(
    modifier: Modifier = Modifier,
    data: RestrictedAccessData?,
    onGetPremium: () -> Unit = {},
    onSwitchDevice: () -> Unit = {}
) {
    Surface(
        modifier = modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // Remembered so the scroll position survives recomposition; the column scrolls when its
        // content is taller than the space it is given.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Together with the spacer placed before the buttons, this shares any spare height,
            // keeping the text block in the middle and the buttons lower down.
            Spacer(Modifier.weight(1f, fill = true))
            Image(
                imageVector = PCloudPassIllustrations.LimitedAccount,
                contentDescription = null,
                modifier = Modifier
                    .padding(16.dp)
                    .size(96.dp)
                    .align(Alignment.CenterHorizontally),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
            )
            Text(
                text = stringResource(R.string.label_setup_screen_payment_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall
            )
            // The active-device block appears only when data and its currentActiveOS are both
            // non-null; the OS code is then turned into text by getLabel.
            data?.currentActiveOS?.let {
                Text(
                    text = stringResource(R.string.label_setup_screen_payment_active_device),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
                GreyContainer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                ) {
                    // Here it is the currentActiveOS code: for example, 4 and 5 both show "Web", 7
                    // shows "MacOS", and any code outside 1 to 8 shows "Other".
                    Text(
                        text = it.getLabel(),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(16.dp),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
            Text(
                text = stringResource(R.string.label_setup_screen_payment_details),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.weight(1f, fill = true))
            Column(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Bottom
            ) {
                // The premium button is shown in every case, whatever data holds.
                Button(
                    onClick = onGetPremium,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    renderGetPremiumButton()
                }
                // Compared with true because data may be null: null data or a false flag hides
                // this button.
                if (data?.canSwitchDevice == true) {
                    OutlinedButton(
                        onClick = onSwitchDevice,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        renderSwitchDeviceButton()
                    }
                }
            }
        }
    }
}

// Maps the OS code of the active device to a display label.
@Composable
private fun Int.getLabel() = when (this) {
    1 -> "Android"
    2 -> ""
    3 -> "iOS"
    4,5 -> "Web"
    6 -> "Windows"
    7 -> "MacOS"
    8 -> "Linux"
    else -> "Other"
}

/** The label of the "get premium" button; the enclosing button supplies the click behaviour. */
@Composable
private fun RowScope.renderGetPremiumButton() {
    Text(stringResource(R.string.label_payments_get_premium))
}

/** The label of the "switch active device" button; the caller decides what switching does. */
@Composable
private fun RowScope.renderSwitchDeviceButton() {
    Text(stringResource(R.string.label_setup_screen_payment_switch_active_device))
}
