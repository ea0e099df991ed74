/*
 * Keeps the menu target in Compose state inside a ViewModel, so reads recompose whenever it
 * changes.
 */
package com.jallevo.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class MenuOptionsViewModel<T : Any>() : ViewModel(), MenuTargetHolder<T> {

    override var target: T? by mutableStateOf(null)
}
