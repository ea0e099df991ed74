package com.jallevo.pass

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The bottom bar of MainActivity: a tab already on the back stack comes back with its own screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class BottomNavigationTest : ProgramActivityTest() {

    @Test
    fun homeTabOnTheBackStackComesBackWithItsScreen() {
        val screen = homeScreen(server, "tabs@example.com")
        screen.tap("More")
        screen.awaitText("Lock app")
        screen.tap("Home")
        screen.awaitText("Search Pass")
    }
}
