package com.jallevo.compose

interface MenuBuilderScope<T, in R> {
    /**
     * The default condition returns true for any receiver.
     */
    fun item(
        key: T,
        visibilityCondition: (R.() -> Boolean) = { true }
    )
}
