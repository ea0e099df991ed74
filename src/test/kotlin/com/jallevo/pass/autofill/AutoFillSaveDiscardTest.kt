/*
 * Drives AutoFillSaveActivity's create screen with a credential draft and presses back twice. The
 * first back is answered with Cancel, which must leave the form open and the activity running. The
 * second is answered with Discard, which must finish the activity.
 */
package com.jallevo.pass.autofill

import com.jallevo.pass.AutoFillContract
import com.jallevo.pass.AutoFillSaveActivity
import com.jallevo.pass.EntrySaveData
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.ProgramActivityTest
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Back on AutoFillSaveActivity's create screen asks "Discard changes?": Cancel returns to the form,
 * Discard closes the activity (the activity's own registration of the dialog).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class AutoFillSaveDiscardTest : ProgramActivityTest() {

    @Test
    fun backWarnsThenCancelKeepsTheFormAndDiscardCloses() {
        signedInAccount(server, "discard@example.com")
        val intent = AutoFillContract.createSaveSuggestionIntent(RuntimeEnvironment.getApplication(),
            EntrySaveData.Plaintext.Credential("Shop", setOf("androidapp://com.example.shop"), "hunter2", "jane@example.com"))
        val activity = Robolectric.buildActivity(AutoFillSaveActivity::class.java, intent).setup().get()
        val screen = ActivityScreen(activity)
        // Waiting for the username makes sure the form has loaded before back is pressed.
        screen.awaitText("jane@example.com")

        // Going through the OnBackPressedDispatcher reaches the callback the activity registered.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("Cancel")
        // Both conditions are needed: the form's username is shown again and the warning text is
        // gone.
        screen.await("the form without the warning") { "jane@example.com" in screen.texts() && "Discard changes?" !in screen.texts() }
        assertFalse(activity.isFinishing)
        // The second back shows the dialog again, and this time it is dismissed with Discard.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("Discard")
        screen.await("the activity closed") { activity.isFinishing }
    }
}
