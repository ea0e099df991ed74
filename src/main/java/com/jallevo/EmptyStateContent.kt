/*
 * Holds one empty-state variant: a label, a title and an optional message.
 */
package com.jallevo

internal data class EmptyStateContent(
    val name: String,
    val title: String,
    val message: String?,
)
