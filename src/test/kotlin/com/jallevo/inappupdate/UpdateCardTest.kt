package com.jallevo.inappupdate

import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.homeScreen
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowChoreographer

/**
 * An optional update from the start: Play offers a newer version, the config marks this version's update optional, so
 * the program asks for a flexible update; accepted and downloaded, Home shows "Update ready", whose Install completes it.
 */
class UpdateCardTest : ProgramActivityTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun offerAnUpdate() {
            System.setProperty(PlayUpdateStandIn.OFFER_PROPERTY, "1083000")
            System.setProperty("firebase.remoteconfig.in_app_update_properties", """{"mandatory_update_version":0,"optional_update_version":1082001}""")
        }
    }

    @Test
    fun downloadedUpdateShowsOnHomeAndItsInstallCompletesIt() {
        // Spinners animate endlessly: frames come as the clock reaches them, as the start's driver has them.
        ShadowChoreographer.setPaused(true)
        val screen = homeScreen(server, "update@example.com")
        val play = PlayUpdateStandIn.store!!
        screen.await("Play's update dialog") { play.isConfirmationDialogVisible }
        play.userAcceptsUpdate()
        play.downloadStarts()
        screen.idle()
        play.downloadCompletes()
        screen.awaitText("Update ready")
        screen.tap("Install")
        screen.await("Play's installer") { play.isInstallSplashScreenVisible }
    }
}
