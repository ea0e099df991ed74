package com.jallevo.payments

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.pass.AppContentHost
import com.jallevo.pass.BottomSheetEnabledNavHost
import com.jallevo.pass.FirebaseCrashlyticsStandIn
import com.jallevo.pass.StandInAccounts
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.semanticsNodes
import com.jallevo.pass.startProgramKoin
import com.jallevo.payments.PaymentScreens.addPaymentsNavigationGraph
import com.jallevo.stubs.server.StandInServer
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseActivity
import java.time.Duration

/**
 * The payments graph (PaymentScreens) in a signed-in session: its session start opens the upgrade screen,
 * which lists the plans the server offers at the store's prices. The session's products manager asks the
 * store stand-in instead of Play, which answers unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class UpgradeScreenTest {
    private val server = StandInServer().start()
    private lateinit var activity: BaseActivity

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun frames(n: Int) = repeat(n) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    private fun nodes(): List<SemanticsNode> = semanticsNodes(activity.window.decorView)

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Steps frames until [text] shows (the spinners' endless animations are not idled through). */
    private fun awaitText(text: String): List<String> {
        repeat(300) {
            if (text in texts()) return texts()
            frames(3)
            Thread.sleep(20)
        }
        throw AssertionError("\"$text\" never shows; the screen shows ${texts()}")
    }

    @Test
    fun upgradeScreenListsTheServersPlansAndAPurchaseEndsUnpaid() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("upgrade@example.com")
        val koin = startProgramKoin()
        PlayStoreStandIn().install()
        val manager = koin.get<AccountManager>()
        runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContent {
            PCloudPasswordsMaterial3Theme {
                AppContentHost(userSessionContent = { session ->
                    BottomSheetEnabledNavHost(PaymentScreens.PaymentsScreens) { nav -> addPaymentsNavigationGraph(nav, session) }
                })
            }
        }

        val plans = awaitText("Yearly")
        assertTrue(plans.toString(), plans.containsAll(listOf("Upgrade", "Get Premium", "Monthly", "Yearly", "€3.99")))

        // Tapping a plan starts the purchase; the store answers unpaid and the screen shows the program's own
        // error, here its Google Play services one, as on a device without Play services.
        nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Monthly" } &&
            n.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
        awaitText(activity.getString(com.jallevo.compose.playservice.R.string.subtitle_invalid_google_play_services))
        assertEquals(0L, server.answer(mapOf("method" to "user/info", "params" to mapOf("auth" to account.token)))["plan"])
    }
}
