/*
 * Checks DefaultAutoFillStateProvider against Robolectric's autofill manager shadow. The test
 * switches the device's autofill support on and off and waits on the provider's state flow for the
 * matching value after the initial refresh and after an explicit refresh().
 */
package com.jallevo.pass

import android.app.Application
import android.view.autofill.AutofillManager
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAutofillManager
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoFillStateProviderTest {

    @Test
    fun reportsWhetherTheDeviceSupportsAutofillAndRefreshesOnRequest() = runBlocking {
        val application = RuntimeEnvironment.getApplication()
        // The shadow lets the test decide what the AutofillManager reports as supported.
        val manager = Shadow.extract<ShadowAutofillManager>(application.getSystemService(AutofillManager::class.java))
        manager.setAutofillSupported(true)
        val provider = DefaultAutoFillStateProvider(application)
        // supported, no autofill service chosen: Disabled (the refresh at start)
        assertEquals(AutoFillState.Disabled, withTimeout(5.seconds) { provider.state.first { it != AutoFillState.NotSupported } })

        manager.setAutofillSupported(false)
        // Support is only re-read on refresh, so the change above shows up after this call.
        provider.refresh()
        assertEquals(AutoFillState.NotSupported, withTimeout(5.seconds) { provider.state.first { it == AutoFillState.NotSupported } })
    }
}
