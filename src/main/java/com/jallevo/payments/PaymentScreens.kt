package com.jallevo.payments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.jallevo.ui.payments.R
import com.jallevo.utils.DefaultSmallTopAppBar

@Composable
fun UpgradeAccountAppBar(onNavigationClick: () -> Unit) {
    Column {
        // Computed once so the status bar spacer and the app bar share one color.
        val backgroundColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
        // Fills the status bar area with the app bar's background.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .statusBarsPadding()
        )
        DefaultSmallTopAppBar(
            title = stringResource(R.string.settings_account_upgrade),
            containerColor = backgroundColor,
            onNavigationClick = onNavigationClick,
        )
    }
}

/**
 * The route must match the one finishPaymentsFlow pops back to.
 */
fun NavController.navigateToUpgradeAccountScreen() =
    navigate("payments_screens")

/**
 * Inclusive, so the payments screen itself is removed too, not only the screens above it.
 */
fun NavController.finishPaymentsFlow() =
    popBackStack("payments_screens", inclusive = true)
