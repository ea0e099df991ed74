package com.jallevo.utils

/**
 * This interface is responsible for keeping track of the overall progress by updating the elapsed and total values of
 * a [MutableProgressState].
 *
 * @param Input the input element type.
 */
interface ProgressStrategy<Input> {
    /**
     * Initializes the values of a [MutableProgressState].
     * @return true if the result of this operation alters the initial values of the given state, false otherwise.
     */
    fun initialize(state: MutableProgressState): Boolean = state.reset()
    /**
     * Returns true only if the total actually changed. When no total is passed, it defaults to
     * calculateTotal(inputs).
     */
    fun updateTotal(state: MutableProgressState, inputs: Iterable<Input>, total: ULong = calculateTotal(inputs)): Boolean {
        val prev = state.total
        state.total = total
        return prev != state.total
    }
    fun calculateTotal(inputs: Iterable<Input>): ULong
    fun incrementElapsed(state: MutableProgressState, input: Input): Boolean
    fun decrementElapsed(state: MutableProgressState, input: Input): Boolean

    class Count<Input>(
        private val inputWeightSelector: ((Input) -> ULong)?
    ) : ProgressStrategy<Input> {
        override fun incrementElapsed(state: MutableProgressState, input: Input): Boolean {
            val prev = state.elapsed
            // Each input weighs 1 unless a selector is given. A zero weight leaves elapsed
            // unchanged, so this returns false.
            state.elapsed += inputWeightSelector?.invoke(input) ?: 1UL
            return prev != state.elapsed
        }

        override fun decrementElapsed(state: MutableProgressState, input: Input): Boolean {
            val prev = state.elapsed
            // ULong subtraction below zero wraps around rather than throwing, so only inputs
            // already counted should be decremented.
            state.elapsed  -= inputWeightSelector?.invoke(input) ?: 1UL
            return prev != state.elapsed
        }

        /**
         * For example, weights 3 and 5 give 8. Without a selector the total is the number of
         * inputs.
         */
        override fun calculateTotal(inputs: Iterable<Input>): ULong = if (inputWeightSelector != null){
            inputs.sumOf(inputWeightSelector)
        } else inputs.count().toULong()

        companion object {
            // One stateless instance is shared for every Input type. The cast in invoke holds
            // because a null selector never touches an Input.
            private val DefaultCountStrategy: Count<Any?> = Count(null)

            @Suppress("UNCHECKED_CAST")
            operator fun <Input> invoke(): Count<Input> = DefaultCountStrategy as Count<Input>
        }
    }

    companion object

}
