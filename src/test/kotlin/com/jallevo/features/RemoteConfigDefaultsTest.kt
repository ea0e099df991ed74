/*
 * Registers the Firebase Remote Config property source with nothing behind it. It then checks that
 * the in-app review flags still read the program's defaults: reviews off and a prompt cooldown of
 * five days.
 */
package com.jallevo.features

import android.app.Application
import com.jallevo.review.InAppReviewPromptCooldown
import com.jallevo.review.InAppReviewsEnabled
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Remote-config flags with Firebase Remote Config registered but no backend (stubs/firebase-config). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigDefaultsTest {
    @Test
    fun remoteFlagsReadTheProgramsDefaults() = runBlocking {
        FirebaseRemoteConfigProperties.register()
        try {
            assertTrue(FirebaseRemoteConfigProperties.canUpdate(InAppReviewsEnabled))
            // With no backend nothing is fetched, so update reports false and every value stays at
            // its default.
            assertFalse(FirebaseRemoteConfigProperties.update())
            assertEquals(false, RuntimeProperties.valueOf(InAppReviewsEnabled))
            // The cooldown is kept in seconds: five days is 432000.
            assertEquals(TimeUnit.DAYS.toSeconds(5), RuntimeProperties.valueOf(InAppReviewPromptCooldown))
        } finally {
            // Unregistering in finally keeps the registration from staying in the shared
            // RuntimeProperties after this test, even when an assertion fails.
            FirebaseRemoteConfigProperties.unregister()
        }
    }
}
