/*
 * Drives InAppUpdateController against Play's FakeAppUpdateManager with a config of 10, 20 and no
 * extra versions, and checks the flow it picks from the running version code. No update on offer
 * ends in NotAvailable and a second start changes nothing. Version 15 gets the flexible flow with
 * a download callback, and version 10 gets the immediate flow. Each test starts the flow on an
 * unconfined coroutine, then steps the fake and idles the main looper between steps.
 */
package com.jallevo.inappupdate

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The in-app update state machine without a store: the served library's FakeAppUpdateManager is
 * installed in the controller in place of the Play Store one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppUpdateControllerTest {

    /**
     * A real activity, built through Robolectric's lifecycle, hosts the fake and is passed to each
     * flow.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val fake = FakeAppUpdateManager(activity)
    /**
     * Counts the calls of the controller's trailing lambda; the flexible test expects exactly one
     * after the download completes.
     */
    private var downloadsCompleted = 0

    private fun controller(currentVersionCode: Int): InAppUpdateController {
        val controller = InAppUpdateController(
            activity, currentVersionCode, InAppUpdateConfig(10, 20, emptySet()), logUnexpectedErrors = false
        ) { downloadsCompleted++ }
        // The controller keeps its AppUpdateManager in a lazy delegate stored in the field
        // appUpdateManager$delegate. Setting that field to an already-initialised lazy makes every
        // later read return the fake. Renaming the property breaks this lookup.
        controller.javaClass.getDeclaredField("appUpdateManager\$delegate").apply {
            isAccessible = true
            set(controller, lazyOf(fake))
        }
        return controller
    }

    /**
     * Runs every task queued on the main looper, so callbacks posted there arrive before the next
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun noUpdateEndsNotAvailableAndRunsOnce() {
        fake.setUpdateNotAvailable()
        val controller = controller(15)
        // Dispatchers.Unconfined runs the flow on this thread up to its first suspension, so the
        // controller has already queried the fake when idle runs.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { controller.startInAppUpdateFlow(activity) }
        idle()
        // With no update on offer the flow returns by itself, so the job has finished and the
        // state rests at NotAvailable.
        assertTrue(job.isCompleted)
        assertEquals(InAppUpdateState.NotAvailable, controller.inAppUpdateState.value)

        // A second start does nothing, even when an update has appeared since.
        fake.setUpdateAvailable(30)
        CoroutineScope(Dispatchers.Unconfined).launch { controller.startInAppUpdateFlow(activity) }
        idle()
        assertEquals(InAppUpdateState.NotAvailable, controller.inAppUpdateState.value)
    }

    @Test
    fun optionalVersionGetsFlexibleUpdateAndDownloadCallback() {
        fake.setUpdateAvailable(30)
        val controller = controller(15)
        val job = CoroutineScope(Dispatchers.Unconfined).launch { controller.startInAppUpdateFlow(activity) }
        idle()
        // For version 15 the controller picks the flexible flow: the fake's confirmation dialog is
        // showing and its immediate flow is not.
        assertTrue(controller.inAppUpdateState.value is InAppUpdateState.Available)
        assertTrue(fake.isConfirmationDialogVisible)
        assertFalse(fake.isImmediateFlowVisible)

        // Each step of the fake is followed by idle, so the controller sees each install state in
        // turn; the callback fires once, at completion.
        fake.userAcceptsUpdate(); idle()
        fake.downloadStarts(); idle()
        fake.downloadCompletes(); idle()
        assertEquals(InAppUpdateState.Downloaded, controller.inAppUpdateState.value)
        assertEquals(1, downloadsCompleted)
        job.cancel()
    }

    @Test
    fun mandatoryVersionGetsImmediateUpdate() {
        fake.setUpdateAvailable(30)
        // With version 10 and the same offer, the controller picks the immediate flow instead.
        val controller = controller(10)
        val job = CoroutineScope(Dispatchers.Unconfined).launch { controller.startInAppUpdateFlow(activity) }
        idle()
        assertTrue(fake.isImmediateFlowVisible)
        assertFalse(fake.isConfirmationDialogVisible)
        job.cancel()
    }
}
