/*
 * Holds composable lambdas in object fields, so each is created once rather than on every
 * composition. The two card lambdas run with a SuggestionScope receiver and hand that scope's
 * dismiss to the card as its secondary action and its onClick as the primary one. Both icon
 * lambdas draw a 56 dp payments icon clipped to a circle, filled with the theme's primary color
 * and tinted with its surface color.
 */
package com.jallevo.payments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.jallevo.pass.SuggestionScope

internal object ComposableSingletonsPaymentsSuggestionKt {

    /**
     * The bound references tie the card's buttons to whichever SuggestionScope invokes this
     * lambda, so dismiss and click act on that scope.
     */
    internal val paymentsCardContent: @Composable SuggestionScope.() -> Unit = {
        PaymentsCard(secondaryCallback = this::dismiss, primaryCallback = this::onClick)
    }

    internal val freeTrialCardContent: @Composable SuggestionScope.() -> Unit = {
        FreeTrialCard(secondaryCallback = this::dismiss, primaryCallback = this::onClick)
    }

    // Icon inside a circular badge filled with the primary color
    internal val cardIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Payments,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary)
                .padding(8.dp),
            tint = MaterialTheme.colorScheme.surface,
        )
    }

    /**
     * Builds the same badge as cardIcon; padding 8 dp on each side of the 56 dp circle leaves a 40
     * dp area for the glyph.
     */
    internal val cardIconVariant: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Payments,
            contentDescription = null,
            modifier = Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary)
                .padding(8.dp),
            tint = MaterialTheme.colorScheme.surface,
        )
    }
}
