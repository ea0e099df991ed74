/*
 * Describes one cache change as one of two sealed cases: Created carries the new resource and
 * Removed carries none. isRemoval is always the negation of isCreation.
 */
package com.jallevo.account

public sealed interface ResourceProviderChange<out R> {

    public val isCreation: Boolean

    public fun valueOrNull(): R?

    public val isRemoval: Boolean
        get() = !isCreation

    public fun valueOrThrow(): R

    @JvmInline
    public value class Removed<out R> private constructor(private val value: Any) : ResourceProviderChange<R> {

        override val isCreation: Boolean
            get() = false

        override fun valueOrNull(): R? = null

        override fun valueOrThrow(): R {
            throw IllegalStateException("No value for removal events.")
        }

        public companion object {
            /**
             * One shared instance serves every type argument: because R is covariant,
             * Removed<Nothing> is returned as Removed<T>.
             */
            private val Instance = Removed<Nothing>(Any())

            public operator fun <T> invoke(): Removed<T> {
                return Instance
            }
        }
    }

    @JvmInline
    public value class Created<out R>(public val value: R) : ResourceProviderChange<R> {

        override val isCreation: Boolean
            get() = true

        override fun valueOrNull(): R? = value

        override fun valueOrThrow(): R = value
    }
}
