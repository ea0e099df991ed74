package com.jallevo.pass

import com.jallevo.EntryOption
import com.jallevo.Options
import com.jallevo.isNotEmpty
import com.jallevo.dataset.CompositeFilter

/**
 * Represents a composite filter that is composed of multiple filter components.
 * Each filter component is called an [EntryOption].
 *
 * @param T The type of filter extending [OptionsFilter].
 */
sealed interface OptionsFilter<T : OptionsFilter<T>> : CompositeFilter<T> {
    /**
     * Options shared by every filter; DefaultImpl never holds an empty set.
     */
    val options: Options<EntryOption>

    /**
     * Default implementation of a composite filter.
     *
     * @param T The type of filter extending [OptionsFilter].
     * @param options The set of filter components represented as [EntryOption].
     * @param constructor A function for constructing filter instances of type [T].
     */
    class DefaultImpl<T : OptionsFilter<T>>(
        override val options: Options<EntryOption>,
        private val constructor: (Options<EntryOption>) -> T,
    ) : OptionsFilter<T> {
        // Rejects empty options with IllegalArgumentException, so every filter holds at least one
        // option.
        init {
            require(options.isNotEmpty()) { "EntryOptions cannot be empty." }
        }

        override operator fun plus(value: T): T {
            return constructor(options + value.options)
        }

        // The options of all given filters are merged; an empty iterable gives the same options
        // back.
        override operator fun plus(values: Iterable<T>): T {
            val addedOptions = values.asSequence()
                .map { it.options }
                .flatten()
                .asIterable()
            return constructor(options + addedOptions)
        }

        // Throws IllegalStateException ("Cannot remove the last option.") before the constructor
        // is reached if nothing would remain.
        override operator fun minus(value: T): T {
            return constructor(
                (options - value.options).checkNotEmpty()
            )
        }

        override operator fun minus(values: Iterable<T>): T {
            val removedOptions = values.asSequence()
                .map { it.options }
                .flatten()
                .asIterable()
            return constructor((options - removedOptions).checkNotEmpty())
        }

        // True only when every option of value is present here.
        override fun contains(value: T): Boolean {
            return value.options.all { it in options }
        }

        // Yields one single-option filter per option, built lazily on each iteration.
        override fun decompose(): Iterable<T> {
            return options.asSequence()
                .map { constructor(Options(it)) }
                .asIterable()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Subclasses with equal options are still unequal because the runtime class must
            // match.
            if (javaClass != other?.javaClass) return false

            other as OptionsFilter<*>

            return options == other.options
        }

        // Hashes options only, consistent with equals.
        override fun hashCode(): Int {
            return options.hashCode()
        }

        override fun toString(): String {
            return "${javaClass.simpleName}(options=$options)"
        }

        private fun Options<EntryOption>.checkNotEmpty(): Options<EntryOption> {
            check(isNotEmpty()) { "Cannot remove the last option." }
            return this
        }
    }

    companion object {
        operator fun <T : OptionsFilter<T>> invoke(
            options: Options<EntryOption>,
            constructor: (Options<EntryOption>) -> T,
        ): OptionsFilter<T> {
            return DefaultImpl(options, constructor)
        }
    }
}
