package com.jallevo.pass

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Feedback from More, About: back warns with "Discard changes?", whose Cancel returns to the form and
 * whose Discard to About; a typed message goes to support with Send, and the form closes with the toast.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class SendFeedbackTest : ProgramActivityTest() {

    @Test
    fun backWarnsAndSendReachesSupport() {
        signedInAccount(server, "feedback@example.com")
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        screen.tap("More")
        screen.tap("About")
        screen.tap("Feedback")
        // "0/3000" is the message counter of an empty form, used as the sign that the form is
        // open.
        screen.awaitText("0/3000")

        // Back goes through the activity's OnBackPressedDispatcher, the path a system back press
        // takes, so the form's back handling sees it.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("Cancel")
        // Both conditions are needed: the counter alone is also on screen while the dialog still
        // covers the form.
        screen.await("the form without the warning") { "0/3000" in screen.texts() && "Discard changes?" !in screen.texts() }
        activity.onBackPressedDispatcher.onBackPressed()
        screen.tap("Discard")
        // "Rate the app" marks the About screen.
        screen.await("About without the warning") { "Rate the app" in screen.texts() && "Discard changes?" !in screen.texts() }

        screen.tap("Feedback")
        screen.awaitText("0/3000")
        screen.type("The generator works well")
        // Send is the top bar's icon without a label.
        semanticsNodes(activity.window.decorView).single { n ->
            n.config.getOrNull(SemanticsProperties.Role) == Role.Button && n.config.getOrNull(SemanticsProperties.Text) == null &&
                n.config.getOrNull(SemanticsProperties.ContentDescription) == null
        }.config[SemanticsActions.OnClick].action!!.invoke()
        screen.await("the form closed") { "Rate the app" in screen.texts() }
        assertEquals("Feedback sent. Thank you!", ShadowToast.getTextOfLatestToast())
        // Exactly one mail to "support" may carry the text, so a message sent twice fails the
        // test.
        assertEquals(1, server.mails.count { it.first == "support" && "The generator works well" in it.second })
    }
}
