package com.jallevo.payments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.SuggestionCard
import com.jallevo.pass.SuggestionCardDefaults
import com.jallevo.pass.SuggestionCardStyle
import com.jallevo.ui.payments.R

@Composable
internal fun FreeTrialCard(
    primaryCallback: () -> Unit = {},
    secondaryCallback: () -> Unit = {},
) {
    val style = SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    )

    // onClick and onClose both go to secondaryCallback, so tapping the card and dismissing it do
    // the same thing. Only the action button calls primaryCallback.
    SuggestionCard(
        icon = ComposableSingletonsPaymentsSuggestionKt.cardIcon,
        title = stringResource(R.string.label_payments_free_trial),
        description = stringResource(R.string.label_payments_get_premium_free_trial),
        actionText = stringResource(R.string.label_start_free_trail),
        onClick = secondaryCallback,
        onClose = secondaryCallback,
        onActionClick = primaryCallback,
        style = style
    )
}

/**
 * Same layout as FreeTrialCard. Only the strings differ, so a style change
 * in one card usually belongs in the other too.
 */
@Composable
internal fun PaymentsCard(
    primaryCallback: () -> Unit = {},
    secondaryCallback: () -> Unit = {},
) {
    val style = SuggestionCardDefaults.defaultStyle(
        true,
        true,
        SuggestionCardStyle.ActionButtonStyle.Bottom
    )
    SuggestionCard(
        icon = ComposableSingletonsPaymentsSuggestionKt.cardIconVariant,
        title = stringResource(R.string.label_payments_suggestion),
        description = stringResource(R.string.label_payments_suggestion_details),
        actionText = stringResource(R.string.settings_account_upgrade),
        onClick = secondaryCallback,
        onClose = secondaryCallback,
        onActionClick = primaryCallback,
        style = style
    )
}
