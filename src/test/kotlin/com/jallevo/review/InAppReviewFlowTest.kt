package com.jallevo.review

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.jallevo.pass.showInAppReviewFlow
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The in-app review flow with the served Play review library and no Play store on the device: it
 * starts, ends (the store's absence is caught), and the prompt then waits out its cooldown, also for
 * the controller of the next start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InAppReviewFlowTest {

    @Test
    fun reviewFlowEndsWithoutAStoreAndThePromptWaitsOutTheCooldown() {
        val context = RuntimeEnvironment.getApplication()
        val properties = InAppReviewProperties { name -> context.getSharedPreferences(name, 0) }
        val config = InAppReviewConfig(inAppReviewEnabled = true, displayInAppReviewPrompt = true, TimeUnit.DAYS.toSeconds(5))
        val controller = InAppReviewController(properties, config, logUnexpectedErrors = false)
        assertTrue(controller.canStartInAppReviewFlow())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // As MaybeShowInAppReviewFlow runs it: off the main thread, whose looper delivers the tasks' results.
        val flow = CoroutineScope(Dispatchers.IO).launch { controller.showInAppReviewFlow(activity) }
        val deadline = System.currentTimeMillis() + 20_000
        while (!flow.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "the review flow never ended" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(properties.lastRatePromptTimestamp > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 60)
        assertFalse(controller.canStartInAppReviewFlow())
        assertFalse(InAppReviewController(properties, config).canStartInAppReviewFlow())
    }
}
