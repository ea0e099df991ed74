/*
 * Checks that the default PasswordStrength's getScore ranks three sample passwords from weak to
 * strong, and that the weakest and strongest fall into fixed score bands.
 */
package com.jallevo

import android.app.Application
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordStrengthTest {

    @Test
    fun weakPasswordsScoreBelowStrongOnes() {
        val strength = PasswordStrength.default
        val weak = strength.getScore("abcdefgh")
        val fair = strength.getScore("sunflower")
        val strong = strength.getScore("Tq7#vL2!pZ9@")
        // The message shows all three scores when the ordering fails.
        assertTrue("$weak < $fair < $strong", weak < fair && fair < strong)
        // 0.4 is the least strength SecurityCodeInputScreen accepts
        assertTrue(weak in 0 until 30 && strong in 40..100)
    }
}
