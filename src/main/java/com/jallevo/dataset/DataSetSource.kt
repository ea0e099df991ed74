package com.jallevo.dataset

import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Data source that streams data sets for the current rule and exposes
 * the state of the latest data set snapshot.
 */
interface DataSetSource<T, R> {
    /**
     * Pauses data set updates.
     */
    public fun pauseUpdates()

    /**
     * Resumes data set updates.
     */
    public fun resumeUpdates(transientValue: T? = dataSetState.value.value)

    /**
     * State of the data set for the current rule.
     */
    public val dataSetState: StateFlow<State<T>>

    /**
     * Holds the current load request rule.
     */
    public val currentRule: MutableStateFlow<R?>

    public val updatesPaused: StateFlow<Boolean>

    /**
     * Defaults run on the main dispatcher, pass data sets through unchanged and resolve errors to
     * null.
     */
    public companion object {
        /**
         * Creates a new [DataSetSource] instance.
         */
        public operator fun <T : Any, R : Any> invoke(
            coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
            dataSetProvider: DataSetProvider<T, R>,
            datasetMapFunction: (T?) -> T? = { it },
            errorValueResolver: (Throwable, State<T>) -> T? = { _, _ -> null }
        ): DataSetSource<T, R> = DefaultDataSetSource(
            coroutineScope,
            dataSetProvider,
            datasetMapFunction,
            errorValueResolver
        )

        // Reads the latest snapshot's value without suspending or waiting for a load.
        public val <T : IndexBasedDataSet<*, *>> DataSetSource<T, *>.dataSet: T?
            get() = dataSetState.value.value

        /**
         * Currently set load request param of the data source.
         */
        public var <R> DataSetSource<*, R>.rule: R?
            get() = currentRule.value
            set(value) {
                currentRule.value = value
            }

        /**
         * Sets the load request param of the data source, as [rule] does.
         */
        @JvmName("setRuleOf")
        public fun <R> DataSetSource<*, R>.setRule(rule: R?) {
            this.rule = rule
        }

        @JvmName("setRuleOn")
        public fun <R> setRule(source: DataSetSource<*, R>, rule: R?) {
            source.rule = rule
        }

        /**
         * Reissues the current rule by briefly clearing it and setting it back.
         */
        public fun <R> DataSetSource<*, R>.reload() {
            // MutableStateFlow drops a write equal to its current value, so the rule is cleared to
            // null first and then restored to force a new emission.
            val current = currentRule
            var value: R?
            do {
                // Retries when another writer changes the rule between the read and the swap. If a
                // new rule is set before the restore, that restore fails and the newer rule stays.
                // A null rule stays null.
                value = current.value
            } while (!current.compareAndSet(value, null))
            // Put the previous rule back so that it gets emitted again
            currentRule.compareAndSet(null, value)
        }

        /**
         * The error of the current data set state, or `null` if the state is not an error.
         */
        public val DataSetSource<*, *>.error: Throwable?
            get() = (dataSetState.value as? State.Error)?.error
    }
}
