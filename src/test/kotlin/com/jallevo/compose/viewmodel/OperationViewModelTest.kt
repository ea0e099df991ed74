/*
 * Drives an OperationViewModel that holds a StringBuilder. One operation runs on that builder and
 * publishes Loaded with its result. Then a throwing operation publishes Error, carrying the very
 * exception and the value that onError builds from the last loaded value.
 */
package com.jallevo.compose.viewmodel

import com.jallevo.utils.State
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class OperationViewModelTest {

    @Test
    fun failedOperationPublishesErrorWithWhatOnErrorMakesOfTheLastValue() = runBlocking {
        val viewModel = OperationViewModel<String, StringBuilder>(StringBuilder("vault"))
        // append changes the held builder itself, so its text becomes vault-1.
        viewModel.launchOperation { append("-1").toString() }
        assertEquals(State.Loaded("vault-1"), viewModel.operationsStatus)

        val failure = IllegalStateException("wrong password")
        // onError receives the last published value, vault-1, and its result becomes the Error's
        // value.
        viewModel.launchOperation(onError = { last, _ -> "kept $last" }) { throw failure }

        val state = viewModel.operationsStatus as State.Error
        assertSame(failure, state.error)
        assertEquals("kept vault-1", state.value)
    }
}
