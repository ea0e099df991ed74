package com.jallevo.pass

import org.junit.Test

/**
 * Home's suggestion cards from the program's start: a new free account without biometric unlock sees the autofill (the
 * phone supports it), biometric and Go Premium cards above its recent entries; closing a card hides it, and Go
 * Premium's action opens Upgrade.
 */
class HomeSuggestionCardsTest : ProgramActivityTest() {

    @Test
    fun aNewFreeAccountIsOfferedBiometricUnlockAndPremium() {
        val screen = homeScreen(server, "cards@example.com")
        screen.awaitText("Turn on autofill")
        screen.awaitText("Turn on biometric unlock")

        // The last shown card's close button: the biometric card's; Go Premium shows in its place.
        screen.tap("Dismiss")
        screen.awaitText("Go Premium")
        screen.await("the biometric card closed") { screen.texts().none { "Turn on biometric unlock" in it } }
        screen.tap("Upgrade")
        screen.awaitText("Get Premium")
    }
}
