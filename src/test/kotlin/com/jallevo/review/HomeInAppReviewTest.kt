package com.jallevo.review

import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.ProgramActivityTest
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.savedShopLogin
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.pass.launchedMainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Home past the in-app review's minimum of recent entries (5): it resolves the review controller from the
 * program's graph as it shows them (reviews are off by default, so no prompt) and stays.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class HomeInAppReviewTest : ProgramActivityTest() {

    @Test
    fun homeShowsMoreRecentEntriesThanTheReviewMinimum() {
        val (_, account) = signedInAccount(server, "review@example.com")
        repeat(6) { savedShopLogin(account) }
        val screen = ActivityScreen(launchedMainActivity())
        screen.awaitText("Shop")
        screen.awaitText("Recent")
    }
}
