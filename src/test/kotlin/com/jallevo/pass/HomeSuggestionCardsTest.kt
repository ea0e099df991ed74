package com.jallevo.pass

import org.junit.Test

/**
 * Home's suggestion cards from the program's start: a new free account without biometric unlock sees the biometric
 * and Go Premium cards above its recent entries; Go Premium's action opens Upgrade, and closing a card hides it.
 */
class HomeSuggestionCardsTest : ProgramActivityTest() {

    @Test
    fun aNewFreeAccountIsOfferedBiometricUnlockAndPremium() {
        val screen = homeScreen(server, "cards@example.com")
        screen.awaitText("Turn on biometric unlock")
        screen.awaitText("Go Premium")

        screen.tap("Upgrade")
        screen.awaitText("Get Premium")
        (screen.activity as MainActivity).onBackPressedDispatcher.onBackPressed()
        // The last card's close button: Go Premium's.
        screen.tap("Dismiss")
        screen.await("Go Premium closed, the biometric card kept") {
            screen.texts().none { "Go Premium" in it } && screen.texts().any { "Turn on biometric unlock" in it }
        }
    }
}
