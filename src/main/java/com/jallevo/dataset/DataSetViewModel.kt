/*
 * Android ViewModel that exposes a data set source bound to viewModelScope. It forwards pause and
 * resume calls to that source and shares its rule, state and pause flows.
 */
package com.jallevo.dataset

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.utils.State
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel implementation that consumes data from a [DataSetProvider] stream.
 */
public abstract class DataSetViewModel<T : IndexBasedDataSet<*, R>, R : Any>(
    dataSetProvider: DataSetProvider<T, R>,
    datasetMapFunction: (T?) -> T? = { it },
    errorValueResolver: (Throwable, State<T>) -> T? = { _, _ -> null }
) : ViewModel(), DataSetSource<T, R> {

    public override fun pauseUpdates() {
        delegate.pauseUpdates()
    }

    public override fun resumeUpdates(transientValue: T?) {
        delegate.resumeUpdates(transientValue)
    }

    // Built on viewModelScope, so the delegate's coroutines are cancelled when the ViewModel is
    // cleared.
    private val delegate = DataSetSource(
        coroutineScope = viewModelScope,
        dataSetProvider = dataSetProvider,
        datasetMapFunction = datasetMapFunction,
        errorValueResolver = errorValueResolver
    )

    // This is the delegate's own flow object, so a rule set here is seen by the delegate.
    override val currentRule: MutableStateFlow<R?> = delegate.currentRule

    override val dataSetState: StateFlow<State<T>> = delegate.dataSetState

    override val updatesPaused: StateFlow<Boolean> = delegate.updatesPaused
}
