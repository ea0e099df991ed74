/*
 * Turns a stream of rules into a stream of data-set states. Each rule written to currentRule
 * cancels the previous load and collects the provider's stream for the new rule, publishing
 * Loading, Loaded or Error through dataSetState. Every value put into the state passes through
 * datasetMapFunction first. pauseUpdates stops the running collection and makes rule changes be
 * ignored until resumeUpdates reloads whichever rule is current by then.
 */
package com.jallevo.dataset

import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * A [DataSetSource] that loads data sets from a [DataSetProvider] for the current rule.
 */
public class DefaultDataSetSource<T : Any, R : Any> constructor(
    private val coroutineScope: CoroutineScope,
    private val dataSetProvider: DataSetProvider<T, R>,
    private val datasetMapFunction: (T?) -> T? = { it },
    private val errorValueResolver: (Throwable, State<T>) -> T? = { _, _ -> null }
) : DataSetSource<T, R> {
    // Job collecting the provider stream for the latest rule; it is cancelled at the start of
    // every load.
    private var eventsJob: Job? = null

    private val _dataSetState = MutableStateFlow<State<T>>(State.None())
    private val _updatesPaused = MutableStateFlow(false)

    // Writing a rule here triggers a load through the collector in init; a write equal to the
    // current rule is dropped by the StateFlow, so it does not reload.
    override val currentRule: MutableStateFlow<R?> = MutableStateFlow(null)
    override val dataSetState: StateFlow<State<T>> = _dataSetState.asStateFlow()
    override val updatesPaused: StateFlow<Boolean> = _updatesPaused.asStateFlow()

    init {
        coroutineScope.launch {
            // While paused, rule changes are skipped here and picked up only by resumeUpdates.
            currentRule.collect { rule ->
                if (!_updatesPaused.value) {
                    loadDataSet(rule)
                }
            }
        }
    }

    // Passing null for newDataSetState leaves the published state untouched, which pauseUpdates
    // relies on.
    private fun loadDataSet(
        dataSetRule: R?,
        newDataSetState: State<T>? = if (dataSetRule != null) State.Loading() else State.None(),
    ) {
        eventsJob?.cancel()
        if (newDataSetState != null) {
            // If the mapping returns the very same instance, the original State object is stored;
            // otherwise a copy carrying the mapped value is stored. With the default identity
            // mapping, State.Loading() is stored as is.
            newDataSetState.value.let(datasetMapFunction).also { remappedNewValue ->
                _dataSetState.value = (if (remappedNewValue === newDataSetState.value) {
                    newDataSetState
                } else {
                    newDataSetState.withValue(remappedNewValue as T)
                })
            }
        }

        if (dataSetRule != null) {
            eventsJob =
                coroutineScope.launch {
                    // Upstream provider work runs on the IO dispatcher; onEach and catch run in
                    // coroutineScope's context.
                    dataSetProvider.getDataSetStream(dataSetRule)
                        .flowOn(Dispatchers.IO)
                        .onEach {
                            // A rule change within these 500 ms cancels the job before the value
                            // reaches the state.
                            delay(500)
                            _dataSetState.value = State.Loaded(it.let(datasetMapFunction)!!)
                        }.catch { exception: Throwable ->
                            while (true) {
                                val oldState = _dataSetState.value
                                // Retries until the Error built from the state just read is
                                // stored, so the resolver's input is the state that is actually
                                // replaced.
                                if (_dataSetState.compareAndSet(
                                        oldState,
                                        State.Error(exception, errorValueResolver(exception, oldState).let(datasetMapFunction))
                                )) {
                                    break
                                }
                            }
                        }
                        .collect()
                }
        }
    }

    override fun pauseUpdates() {
        check(!_updatesPaused.value) { "Updates are already paused." }
        _updatesPaused.value = true
        // A null state only cancels the collection, so the last published state stays visible
        // while paused.
        loadDataSet(null, null)
    }

    override fun resumeUpdates(transientValue: T?) {
        check(_updatesPaused.value) { "Updates have not been paused." }
        _updatesPaused.value = false
        val currentValue = currentRule.value
        // The rule may have changed while paused; transientValue is carried in Loading until the
        // stream publishes.
        loadDataSet(currentValue, if (currentValue != null) State.Loading(value = transientValue) else State.None())
    }

}
