/*
 * Holds one shared empty lambda that takes an ao0 receiver and a TopAppBarContainerState.
 */
package com.jallevo.compose.material3

import androidx.compose.runtime.Composable
import unnamed.ao0

internal object ComposableSingletonsTopAppBarContainer {

    internal val emptyContent: @Composable ao0.(TopAppBarContainerState) -> Unit = {}
}
