package com.jallevo.utils

import kotlin.reflect.KProperty

// A variant of LazyImpl that is supposed to be invalidated when a new value is obtained that should
// recompute the value by calling the lambda
internal class IntCacheValueProperty(private val initializer: () -> Int) {

    private var value: Int = 0
    var isInitialized = false
        private set

    /**
     * The initializer runs at most once between clears; a flag, not the value, marks
     * initialization, so zero is a valid cached result.
     */
    private fun getValue() : Int {
        if(!isInitialized) {
            value = initializer.invoke()
            isInitialized = true
        }
        return value
    }

    operator fun <T> getValue(thisRef: T, property: KProperty<*>) = getValue()

    /**
     * The old value is kept; the next read reruns the initializer.
     */
    fun clear() {
        isInitialized = false
    }

    companion object {
        fun lazyCachingInt(value: () -> Int) = IntCacheValueProperty(value)
    }
}
