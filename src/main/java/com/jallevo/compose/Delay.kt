/*
 * A remembered flag starts false. A launched effect sets it after waiting, and the next
 * recomposition emits the content.
 */
package com.jallevo.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlin.time.Duration

// Shows the content only once the given delay has passed.
@Composable
public fun Delay(delay: Duration, content: @Composable () -> Unit) {
    val arrived = remember {
        mutableStateOf(false)
    }

    // A new delay restarts the wait, but a flag that is already set stays true.
    LaunchedEffect(delay) {
        delay(delay.inWholeMilliseconds)
        arrived.value = true
    }
    if (arrived.value) {
        content()
    }
}
