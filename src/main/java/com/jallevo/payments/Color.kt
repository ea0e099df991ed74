/*
 * Holds one integer color for the light theme and one for dark.
 */
package com.jallevo.payments

data class Color(
    val lightThemeColor: Int,
    val darkThemeColor: Int,
)
