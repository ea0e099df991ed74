package com.jallevo.pass.login

import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.accounts.api.DeviceVersionInfo
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.launchedMainActivity
import com.jallevo.utils.device.DeviceIdProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A free account works on one device at a time: signed in from the launcher activity on a second device, it shows
 * "Device limit reached", whose "Make this device active" makes this device the active one and opens Home.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class DeviceLimitSignInTest : ProgramActivityTest() {

    @Test
    fun signInOnASecondDeviceMakesItTheActiveOne() {
        val account = StandInAccounts(server).signUp("limit@example.com", DeviceVersionInfo("Pixel 8", "pixel-8", 35, "1.8.2", 1082001, 1))
        val screen = ActivityScreen(launchedMainActivity())
        screen.tap("Sign in")
        screen.type(account.email)
        screen.tap("Continue")
        screen.awaitText(account.email)
        screen.type("master password")
        screen.tap("Unlock Pass")
        screen.awaitText("Device limit reached")
        // Get Premium there lists the plans (a purchase ends unpaid, as elsewhere); its back comes back
        screen.tap("Get Premium")
        screen.awaitText("Monthly")
        screen.tap("Back")
        screen.tap("Make this device active")
        screen.tap("Switch")
        screen.awaitText("Home")
        assertEquals(GlobalContext.get().get<DeviceIdProvider>().getDeviceId(128), server.activeDeviceId(account.email))
    }
}
