/*
 * Models the outcome of a check as either a Valid with no data or an Invalid holding a reason of
 * type T. Valid is one shared singleton cast to whatever T is requested, which works because Valid
 * stores nothing of type T. throwIfInvalid returns a Valid unchanged and throws
 * ValidationException for an Invalid. The map and onInvalid extensions act only on Invalid, so a
 * Valid passes through either of them unchanged.
 */
package com.jallevo.validators

sealed class ValidationResult<out T> {
    abstract fun throwIfInvalid(): ValidationResult<T>

    val isValid: Boolean get() = this is Valid

    sealed class Valid<T> : ValidationResult<T>() {

        // Single shared instance handed out for every valid result.
        object Instance : Valid<Any>() {
            override fun throwIfInvalid(): ValidationResult<Any> = this
        }

        companion object {
            @Suppress("UNCHECKED_CAST")
            operator fun <T> invoke(): Valid<T> = Instance as Valid<T>
        }
    }

    /**
     * Extends ValidationResult<T>, so `is Invalid` narrows any result to its reason type.
     */
    data class Invalid<T : Any>(
        val reason: T,
    ) : ValidationResult<T>() {
        override fun throwIfInvalid(): Nothing {
            throw ValidationException(reason)
        }
    }

    companion object {

        @Suppress("UNCHECKED_CAST")
        inline fun <T : Any, R : Any> ValidationResult<T>.map(mapper: (T) -> R): ValidationResult<out R> =
            when (this) {
                is Invalid<*> -> Invalid(mapper(reason as T))
                is Valid<*> -> Valid.invoke<R>()
            }

        @Suppress("UNCHECKED_CAST")
        inline fun <T : Any> ValidationResult<T>.onInvalid(action: (Invalid<T>) -> Unit): ValidationResult<T> {
            if (this is Invalid<*>) {
                action(this as Invalid<T>)
            }
            return this
        }

    }
}
