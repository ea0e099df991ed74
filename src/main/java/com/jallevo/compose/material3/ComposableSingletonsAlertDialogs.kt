/*
 * Holds shared composable lambdas for alert dialogs: two with empty bodies, and one that shows a
 * circular progress indicator centered in a full-width row.
 */
package com.jallevo.compose.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ea9

internal object ComposableSingletonsAlertDialogs {

    internal val emptyContent: @Composable () -> Unit = {}

    internal val emptyContentAlt: @Composable () -> Unit = {}

    internal val progressIndicatorContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 48 dp square size modifier passes through ea9.b before it reaches the indicator,
            // and the surrounding row adds 16 dp of padding on every side.
            CircularProgressIndicator(modifier = ea9.b(Modifier.size(48.dp)))
        }
    }
}
