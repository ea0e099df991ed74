package com.jallevo.pass

import android.content.Intent
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The autofill setting: Settings' Autofill row opens the system's request to make Pass the autofill service; accepted,
 * the row says On, and tapped again it turns Pass's autofill service off.
 */
class AutofillSettingTest : ProgramActivityTest() {

    @Test
    fun autofillTurnsOnThroughTheSystemsRequestAndOffAgain() {
        // Spinners animate endlessly: frames come as the clock reaches them, as the start's driver has them.
        ShadowChoreographer.setPaused(true)
        val screen = homeScreen(server, "autofill@example.com")
        fun autofillRow(state: String) = screen.await("Autofill $state") { screen.texts().windowed(2).any { it == listOf("Autofill", state) } }
        screen.tap("More")
        screen.tap("Settings")
        autofillRow("Off")
        screen.tap("Autofill")
        lateinit var request: Intent
        screen.await("the system's request") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.also { request = it } != null }
        assertEquals(Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE, request.action)
        assertEquals("package:com.jallevo.pass", request.dataString)
        shadowOf(screen.activity).receiveResult(request, AutofillServiceStandIn.answer(request, accept = true), null)
        autofillRow("On")
        screen.tap("Autofill")
        autofillRow("Off")
    }
}
