/*
 * The main activity is launched for a signed-in account and driven with ActivityScreen taps and
 * text waits. The password is found among all visible texts as the single string of the expected
 * length with no space. The length slider is moved through its SetProgress semantics action.
 */
package com.jallevo.pass.vault

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.pass.launchedMainActivity
import com.jallevo.pass.semanticsNodes
import org.junit.Assert.assertEquals
import org.junit.Test

/** The password generator from More: it opens with a password of the default rule's 16 characters, and its length slider makes a new one. */
class PasswordGeneratorScreenTest : ProgramActivityTest() {

    @Test
    fun generatorScreenMakesAPasswordOfTheChosenLength() {
        signedInAccount(server, "generator@example.com")
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        screen.tap("More")
        screen.tap("Password generator")
        screen.awaitText("Length: 16")
        // Labels such as "Length: 16" contain a space, so only the password matches; the text list
        // is the failure message.
        assertEquals(screen.texts().toString(), 1, screen.texts().count { it.length == 16 && ' ' !in it })

        // The first node with a SetProgress action is taken as the length slider; progress 24f
        // must give a length of 24.
        semanticsNodes(activity.window.decorView).first { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action!!(24f)
        screen.awaitText("Length: 24")
        assertEquals(screen.texts().toString(), 1, screen.texts().count { it.length == 24 && ' ' !in it })
    }
}
