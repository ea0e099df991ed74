package com.jallevo.payments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.SuggestionCard
import com.jallevo.pass.SuggestionCardDefaults
import com.jallevo.pass.SuggestionCardStyle
import com.jallevo.ui.payments.R
import unnamed.AppIcons
import unnamed.LocalColorPalette

@Composable
private fun FreeTrialCard(
    primaryCallback: () -> Unit = {},
    secondaryCallback: () -> Unit = {},
) {
    val style = SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    )

    // onClick and onDismiss both go to secondaryCallback, so tapping the card and dismissing it do
    // the same thing. Only the action button calls primaryCallback.
    SuggestionCard(
        icon = AppIcons.Payments,
        title = stringResource(R.string.label_payments_free_trial),
        description = stringResource(R.string.label_payments_get_premium_free_trial),
        buttonText = stringResource(R.string.label_start_free_trail),
        onClick = secondaryCallback,
        onDismiss = secondaryCallback,
        onAction = primaryCallback,
        contentColor = LocalColorPalette.current.accent,
        content = {
            freeTrialCardContent()
        },
        style = style
    )
}

/**
 * Same layout as FreeTrialCard. Only the strings and the inner content differ, so a style change
 * in one card usually belongs in the other too.
 */
@Composable
private fun PaymentsCard(
    primaryCallback: () -> Unit = {},
    secondaryCallback: () -> Unit = {},
) {
    val style = SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    )
    SuggestionCard(
        icon = AppIcons.Payments,
        title = stringResource(R.string.label_payments_suggestion),
        description = stringResource(R.string.label_payments_suggestion_details),
        buttonText = stringResource(R.string.settings_account_upgrade),
        onClick = secondaryCallback,
        onDismiss = secondaryCallback,
        onAction = primaryCallback,
        contentColor = LocalColorPalette.current.accent,
        content = {
            paymentsCardContent()
        },
        style = style
    )
}
