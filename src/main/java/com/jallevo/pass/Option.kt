/*
 * Contract for values that build their display text inside composition.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable

internal interface Option {
    @Composable
    fun localize(): String
}
