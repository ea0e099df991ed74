/*
 * Holds the id, label text and selected flag for one radio option.
 */
package com.jallevo.compose.material3

data class RadioButtonItem<T>(val id: T, val text: String, val selected: Boolean = false)
