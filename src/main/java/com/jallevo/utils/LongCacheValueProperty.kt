package com.jallevo.utils

import kotlin.reflect.KProperty

/**
 * Represents a delegate that ensures a long value is only calculated once using a lazy
 * initialization strategy.
 *
 * @property initializer A lambda function that initializes the long value. This function is
 *                       executed only once the first time the value is accessed.
 * @property isInitialized Indicates whether the value has been initialized. This is used to
 *                         ensure the initializer lambda is only invoked once.
 */
class LongCacheValueProperty(private val initializer: () -> Long) {

    companion object {
        /**
         * Companion function to create a new instance of [LongCacheValueProperty] with lazy initialization semantics.
         *
         * @param value A lambda function that provides the initial long value. This lambda is invoked only once when the value is accessed for the first time.
         * @return A new instance of [LongCacheValueProperty] that lazily initializes and caches the long value.
         */
        fun lazyCachingLong(value: () -> Long): LongCacheValueProperty {
            // Meant for use with `by`, for example: val size by lazyCachingLong { computeSize() }.
            return LongCacheValueProperty(value)
        }
    }

    /**
     * Flag indicating whether the value has been initialized.
     */
    var isInitialized = false
        /**
         * Callers can check whether the initializer has run without triggering it.
         */
        private set

    /**
     * The cached value.
     * It is initialized lazily via the [initializer] function.
     * Once initialized, subsequent accesses return this value without re-invoking the [initializer].
     */
    private var value: Long = 0
        get() {
            // A flag is used rather than a sentinel value because any Long, including 0, can be a
            // real result.
            if (!isInitialized) {
                field = initializer.invoke()
                isInitialized = true
            }
            return field
        }


    /**
     * Retrieves the long value stored in this property, initializing it with the initializer function if it has not been initialized yet.
     *
     * @param thisRef The object that owns this property.
     * @param property Metadata for the property being accessed.
     * @return The long value.
     */
    operator fun <T> getValue(thisRef: T, property: KProperty<*>): Long = this.value

    /**
     * Clears the cached value.
     * This method allows resetting the delegate so that the value will be re-initialized with the initializer function upon the next access.
     */
    fun clear() {
        // Only the flag is reset. The old value stays in the field until the next access runs the
        // initializer again and overwrites it.
        isInitialized = false
    }
}
