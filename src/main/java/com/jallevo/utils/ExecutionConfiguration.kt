/*
 * Holds the settings for one kind of execution: a progress strategy plus optional lambdas that
 * pick an output group key, a progress output, an error output and a replacement global error.
 * Instances come from the companion factories, either positionally or through a mutable Builder
 * whose DSL block is applied before build() freezes its current values into a
 * DefaultExecutionConfiguration. A shared default with only a count-based strategy is handed out
 * for any type pair.
 */
package com.jallevo.utils

public interface ExecutionConfiguration<Input, Output> {

    public val progressStrategy: ProgressStrategy<Input>

    public val outputGroupSelector: ((Input, State<Output>) -> Any?)?

    public val progressOutputSelector: ((Input) -> Output)?

    public val errorOutputSelector: (suspend (Input, Output?, Throwable) -> Output)?

    public val globalErrorSelector: ((Input, Throwable) -> Throwable?)?

    public sealed interface Builder<Input, Output> : ExecutionConfiguration<Input, Output> {

        override var progressStrategy: ProgressStrategy<Input>

        override var outputGroupSelector: ((Input, State<Output>) -> Any?)?

        override var progressOutputSelector: ((Input) -> Output)?

        override var errorOutputSelector: (suspend (Input, Output?, Throwable) -> Output)?

        override var globalErrorSelector: ((Input, Throwable) -> Throwable?)?

        public companion object {

            // Every builder made this way is a DefaultBuilder starting from its defaults: a Count
            // strategy and all selectors null.
            public operator fun <Input, Output> invoke(): Builder<Input, Output> {
                return DefaultBuilder()
            }
        }

        public fun build(): ExecutionConfiguration<Input, Output> {
            // Passes the current property values positionally to the companion factory, so the
            // result keeps them even if the builder is changed later.
            return ExecutionConfiguration<Input, Output>(
                progressStrategy,
                outputGroupSelector,
                progressOutputSelector,
                errorOutputSelector,
                globalErrorSelector
            )
        }

        // As a data class its equality compares the lambda fields by reference, so two builders
        // holding equal-looking but separate lambdas are not equal.
        public data class DefaultBuilder<Input, Output>(
            override var progressStrategy: ProgressStrategy<Input> = ProgressStrategy.Count(),
            override var outputGroupSelector: ((Input, State<Output>) -> Any?)? = null,
            override var progressOutputSelector: ((Input) -> Output)? = null,
            override var errorOutputSelector: (suspend (Input, Output?, Throwable) -> Output)? = null,
            override var globalErrorSelector: ((Input, Throwable) -> Throwable?)? = null,
        ) : Builder<Input, Output> {

            override fun build(): ExecutionConfiguration<Input, Output> {
                return DefaultExecutionConfiguration(
                    progressStrategy,
                    outputGroupSelector,
                    progressOutputSelector,
                    errorOutputSelector,
                    globalErrorSelector
                )
            }

        }
    }

    public data class DefaultExecutionConfiguration<Input, Output>(
        override val progressStrategy: ProgressStrategy<Input>,
        override val outputGroupSelector: ((Input, State<Output>) -> Any?)?,
        override val progressOutputSelector: ((Input) -> Output)?,
        override val errorOutputSelector: (suspend (Input, Output?, Throwable) -> Output)?,
        override val globalErrorSelector: ((Input, Throwable) -> Throwable?)? = null,
    ) : ExecutionConfiguration<Input, Output>

    public companion object {
        private val Default: ExecutionConfiguration<Any?, Any?> =
            ExecutionConfiguration(ProgressStrategy.Count())

        public operator fun <Input, Output> invoke(): ExecutionConfiguration<Input, Output> {
            // Generics are erased at runtime, so this unchecked cast returns the same shared
            // instance for every Input and Output pair; its selectors are all null.
            return Default as ExecutionConfiguration<Input, Output>
        }

        public operator fun <Input, Output> invoke(
            progressStrategy: ProgressStrategy<Input>,
            stateGroupSelector: ((Input, State<Output>) -> Any?)? = null,
            progressOutputSelector: ((Input) -> Output)? = null,
            errorOutputSelector: (suspend (Input, Output?, Throwable) -> Output)? = null,
            globalErrorSelector: ((Input, Throwable) -> Throwable?)? = null,
        ): ExecutionConfiguration<Input, Output> {
            // The stateGroupSelector argument fills the outputGroupSelector property.
            return DefaultExecutionConfiguration(
                progressStrategy,
                stateGroupSelector,
                progressOutputSelector,
                errorOutputSelector,
                globalErrorSelector
            )
        }

        public operator fun <Input, Output> invoke(
            action: Builder<Input, Output>.() -> Unit,
        ): ExecutionConfiguration<Input, Output> {
            // Builder<Input, Output>() resolves to the Builder companion and yields a fresh
            // DefaultBuilder; the action mutates it before build() snapshots it.
            return Builder<Input, Output>().apply(action).build()
        }
    }
}
