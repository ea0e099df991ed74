/*
 * Provides top and bottom divider lambdas for a radio-button dialog. Each reads a
 * ScrollAwareContainerState and fades a horizontal divider in or out.
 */
package com.jallevo.compose.material3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import unnamed.ao0

internal object ComposableSingletonsRadioButtonDialog {

    /**
     * The target alpha is 1 once scrollFraction exceeds 0.01 and 0 otherwise, and the change is
     * animated. For example, a fraction of 0.005 animates toward alpha 0.
     */
    internal val topDivider: @Composable ao0.(ScrollAwareContainerState) -> Unit = {
        val alpha by animateFloatAsState(
            if (it.scrollFraction > 0.01f) 1f else 0f,
            label = "Radio Dialog Top Divider Alpha"
        )
        HorizontalDivider(Modifier.alpha(alpha))
    }

    /**
     * Same rule as the top divider, but with its own animation label.
     */
    internal val bottomDivider: @Composable ao0.(ScrollAwareContainerState) -> Unit = {
        val alpha by animateFloatAsState(
            if (it.scrollFraction > 0.01f) 1f else 0f,
            label = "Radio Dialog Bottom Divider Alpha"
        )
        HorizontalDivider(Modifier.alpha(alpha))
    }
}
