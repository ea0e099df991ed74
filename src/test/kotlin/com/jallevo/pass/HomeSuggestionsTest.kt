package com.jallevo.pass

import android.app.Application
import android.os.Looper
import android.view.autofill.AutofillManager
import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAutofillManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeSuggestionsTest {

    private fun HomeSuggestionsViewModel.awaitIds(expected: List<String>): List<String> {
        val deadline = System.currentTimeMillis() + 5_000
        var ids: List<String>? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            ids = (state as? State.Loaded)?.value?.map { it.id }
            if (ids == expected) break
            Thread.sleep(10)
        }
        return ids.orEmpty()
    }

    @Test
    fun homeSuggestsAutofillWhileItIsOffAndForgetsADismissedCard() {
        val application = RuntimeEnvironment.getApplication()
        val manager = Shadow.extract<ShadowAutofillManager>(application.getSystemService(AutofillManager::class.java))
        manager.setAutofillSupported(true)
        val autofill = DefaultAutoFillStateProvider(application)
        val scope = CoroutineScope(SupervisorJob())
        val viewModel = HomeSuggestionsViewModel(
            Suggestion.Provider.of(listOf(AutoFillSuggestion.Provider(autofill, scope)), scope)
        )
        viewModel.start()
        assertEquals(listOf(AutoFillSuggestion.Id), viewModel.awaitIds(listOf(AutoFillSuggestion.Id)))

        viewModel.dismiss((viewModel.state as State.Loaded).value!!.single())
        assertEquals(emptyList<String>(), viewModel.awaitIds(emptyList()))
        viewModel.stop()
    }
}
