/*
 * Registers menu items by key; visibilityCondition defaults to always visible.
 */
package com.jallevo.compose

interface MenuBuilderScope<T, R> {
    fun item(
        key: T,
        visibilityCondition: ((R) -> Boolean) = { true }
    )
}
