package com.jallevo.utils

/**
 * Loading state that should represent the state of the download/upload of an item.
 *
 * @property value the value held by this state object, or null if it holds none.
 */
sealed class State<out T>(open val value: T?) {

    abstract fun withValue(value: @UnsafeVariance T): State<T>

    data class None<T> private constructor(override val value: T?): State<T>(value) {
        override fun withValue(value: T): None<T> {
            return None(value)
        }

        // The value is left out when null, so None() prints as just "None".
        override fun toString(): String {
            return if (value == null) {
                "None"
            } else {
                "None(value=$value)"
            }
        }

        companion object {
            internal val NoneWithoutValue: None<Any?> = None(null)
            internal val NoneWithUnit: None<Unit> = None(Unit)

            /**
             * Null and Unit map to one shared instance each, so None() allocates nothing. The
             * unchecked cast only changes the static type, since null and Unit carry no data
             * specific to T.
             */
            @Suppress("UNCHECKED_CAST")
            internal operator fun <T> invoke(value: T? = null): None<T> = when (value) {
                null -> NoneWithoutValue as None<T>
                is Unit -> NoneWithUnit as None<T>
                else -> None(value)
            }
        }
    }

    data class Loaded<T> private constructor(override val value: T): State<T>(value) {
        override fun withValue(value: T): Loaded<T> {
            // A null value throws NullPointerException, so a Loaded built here never holds null,
            // even when T is nullable.
            return Loaded(value!!)
        }

        companion object {
            private val DefaultWithNullValue: Loaded<Any?> = Loaded(null)
            private val DefaultWithUnitValue: Loaded<Unit> = Loaded(Unit)

            /**
             * Same sharing as None: null and Unit reuse one instance each, and any other value
             * gets a new Loaded.
             */
            @Suppress("UNCHECKED_CAST")
            internal operator fun <T> invoke(value: T): Loaded<T> = when (value) {
                null -> DefaultWithNullValue as Loaded<T>
                is Unit -> DefaultWithUnitValue as Loaded<T>
                else -> Loaded(value)
            }
        }

    }

    /**
     * @property progress the percentage of the operation that has been completed,
     * or [IndeterminateProgress] when it is unknown.
     */
    data class Loading<T> private constructor(
            val progress: Float,
            override val value: T? = null) : State<T>(value){

        override fun withValue(value: T): Loading<T> {
            return Loading(progress, value)
        }

        override fun toString(): String {
            // Data class equality is true for any Loading with progress -1 and a null value, not
            // only for the shared instance.
            if(this == DefaultIndeterminateLoading) {
                return "Loading"
            } else {
                // Only the exact sentinel counts as unknown; any other negative value is printed
                // as a progress.
                return if(progress == IndeterminateProgress){
                    "Loading(value=$value)"
                } else {
                    "Loading(progress = $progress, value=$value)"
                }
            }
        }

        companion object {
            /**
             * Sentinel for unknown progress; a known progress is meant to be a percentage.
             */
            const val IndeterminateProgress = -1f

            internal val DefaultIndeterminateLoading: Loading<Any?> = Loading(IndeterminateProgress, null)
            internal val DefaultIndeterminateLoadingWithUnit: Loading<Unit> = Loading(IndeterminateProgress, Unit)

            @Suppress("UNCHECKED_CAST")
            internal operator fun <T> invoke(progress: Float = IndeterminateProgress, value: T? = null): Loading<T> =
                    when{
                        // Shared instances exist only for unknown progress; a known progress
                        // always allocates a new Loading.
                        progress == IndeterminateProgress && value == null -> DefaultIndeterminateLoading as Loading<T>
                        progress == IndeterminateProgress && value is Unit -> DefaultIndeterminateLoadingWithUnit as Loading<T>
                        else -> Loading(progress, value)
                    }
        }
    }

    /**
     * Represents state that indicates the marked object encountered an error which was successfully
     * handled in order to keep the object usable.
     */
    data class Error<T> private constructor(val error: Throwable,
                                            override val value: T? = null): State<T>(value){
        override fun withValue(value: T): Error<T> {
            return Error(error, value)
        }

        override fun toString(): String {
            return if (value == null) {
                "Error(error=$error)"
            } else {
                "Error(error = $error, value=$value)"
            }
        }

        companion object {
            /**
             * There are no shared instances, since every Error carries its own Throwable.
             */
            internal operator fun <T> invoke(error: Throwable, value: T?): Error<T> = Error(error, value)
        }

    }

    /**
     * These functions share the nested class names, so State.None(x) reads like a constructor
     * call. The constructors are private and the nested factories internal, so these functions and
     * the top-level builders are how code outside this module creates states.
     */
    companion object {

        /**
         * Constructs a state that indicates the object it was attached to
         * holds no state other than the optional [value].
         *
         * @param value the value of the state object, if any
         */
        fun <T> None(value: T? = null): None<T> = None.invoke(value)

        /**
         * Constructs a state that indicates the object it was attached to
         * was successfully loaded into cache and it is ready to be accessed.
         * The [value] object is ready to be accessed.
         *
         * @param value the non null value object this state represened
         */
        fun <T> Loaded(value: T): Loaded<T> = Loaded.invoke(value)

        /**
         * Constructs a state that indicates the object it was attached to
         * is currently in a state of transfer either from a remote to a
         * local storage or the other way around (download/upload).
         * When [value] is null the object is still not available locally and
         * accessing it should be avoided.
         *
         * @param progress if present, should represent the percentage this operation has been completed.
         * @param value object this state represents if available, null otherwise
         */
        fun <T> Loading(progress: Float = Loading.IndeterminateProgress,
                        value: T? = null): Loading<T> = Loading.invoke(progress, value)

        /**
         * Constructs a state that indicates the object it was attached to is in an
         * erroneous state and it needs to be discarded and refetched from remote.
         *
         * @param error the error this state holds
         * @param value the value of the state object
         */
        fun <T> Error(error: Throwable,
                      value: T? = null): Error<T> = Error.invoke(error, value)
    }
}
