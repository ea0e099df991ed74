package com.jallevo.pass

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.account.ResourceProvider
import com.jallevo.account.resourceProviderQualifier
import com.jallevo.pass.SettingsScreens.addAppSettingsScreensGraph
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.stubs.server.StandInServer
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseActivity
import java.time.Duration
import kotlin.time.Duration.Companion.minutes

/**
 * The app settings of the More section (SettingsScreens' graph) in a signed-in session: the
 * auto-lock timeout picked in its dialog is kept in the account's settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class SettingsScreensTest {

    private val server = StandInServer().start()
    private lateinit var activity: BaseActivity

    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Every window's root view: the activity's and those of the dialogs (a dialog has a window of its own). */
    private fun windowViews(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        @Suppress("UNCHECKED_CAST")
        return (views as List<View>).toList()
    }

    private fun nodes(): List<SemanticsNode> =
        windowViews().mapNotNull { findComposeRoot(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun tap(text: String) {
        repeat(100) {
            val node = nodes().lastOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                    n.config.getOrNull(SemanticsActions.OnClick) != null
            }
            if (node != null) {
                node.config[SemanticsActions.OnClick].action!!.invoke()
                idle()
                return
            }
            idle(100)
            Thread.sleep(50)
        }
        throw AssertionError("nothing to tap shows \"$text\"; the screen shows ${texts()}")
    }

    @Test
    fun autoLockTimeoutPickedInTheDialogIsKept() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("settings@example.com")
        val koin = startProgramKoin()
        val manager = koin.get<AccountManager>()
        // As the login flow does: the host shows the default account, and shows nothing while there is none.
        val entry: PasswordsAccountEntry = runBlocking {
            manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true)
        }

        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContent {
            PCloudPasswordsMaterial3Theme {
                AppContentHost(userSessionContent = { session ->
                    BottomSheetEnabledNavHost(SettingsScreens.AppSettings) { navController ->
                        addAppSettingsScreensGraph(navController, session, onAccountReset = {})
                    }
                })
            }
        }
        idle(500)

        tap("Auto-lock")
        tap("5 minutes")
        tap("OK")

        val settings = koin.get<ResourceProvider<PasswordsAccountEntry, AppSettingsStore>>(
            resourceProviderQualifier<PasswordsAccountEntry, AppSettingsStore>())[entry]
        assertEquals(5.minutes, settings.edit { it }.lockTimeout)
    }
}
