/*
 * Holds two composable lambdas as object fields, each built once. One shows a centered notice that
 * no plans are available, run with a StatusScreenScope receiver; the other supplies the free-trial
 * label, run with a RowScope receiver. Both read their text from string resources of the
 * ui.payments module.
 */
package com.jallevo.payments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

public object ComposableSingletonsUpgradeToPremiumScreenKt {

    /**
     * The full width lets TextAlign.Center center the text across the available space, and the 8
     * dp bottom padding separates it from what follows.
     */
    internal val noPlansTextContent: @Composable StatusScreenScope.() -> Unit =
        { // StatusScreenScope
            Text(
                text = stringResource(
                    id = com.jallevo.ui.payments.R.string.label_payments_no_plans_available
                ),
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                textAlign = TextAlign.Center,
            )
        }

    /**
     * Supplies only the label text; nothing here uses the RowScope receiver.
     */
    internal val freeTrialButtonContent: @Composable RowScope.() -> Unit =
        {
            Text(
                text = stringResource(id = com.jallevo.ui.payments.R.string.label_payments_free_trial)
            )
        }
}
