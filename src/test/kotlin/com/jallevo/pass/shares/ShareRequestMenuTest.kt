package com.jallevo.pass.shares

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import androidx.navigation.compose.composable
import com.jallevo.Options
import com.jallevo.pass.BottomSheetEnabledNavHost
import com.jallevo.pass.DeclineShareRequestViewModel
import com.jallevo.pass.Direction
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.SharePermission
import com.jallevo.pass.SharesManager
import com.jallevo.pass.addShareRequestActionsScreens
import com.jallevo.pass.findComposeRoot
import com.jallevo.pass.navigateToShareRequestOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.time.Instant

/**
 * The share request options of the share navigation: an incoming request's sheet offers access and
 * decline (not the sender's cancel), and decline runs the manager's declineKeysExchange for the sender.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareRequestMenuTest {

    private val calls = mutableListOf<Pair<String, Any?>>()
    private val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SharesManager::class.java)) { _, method, args ->
        calls += method.name to args?.firstOrNull()
        Unit
    } as SharesManager

    init {
        startKoin { modules(module { viewModel { DeclineShareRequestViewModel(manager) } }) }
    }

    @After
    fun tearDown() = stopKoin()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun texts() = findComposeRoot(activity.window.decorView)!!.semanticsOwner
        .getAllSemanticsNodes(mergingEnabled = true)
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to node } }

    @Test
    fun anIncomingRequestIsDeclinedFromItsOptionsSheet() {
        lateinit var navController: NavController
        activity.setContent {
            BottomSheetEnabledNavHost("start") { controller ->
                navController = controller
                composable("start") { }
                addShareRequestActionsScreens(controller)
            }
        }
        idle()
        val request = EntryShareRequest(Direction.Incoming, 7L, Instant.fromEpochSeconds(0), Instant.fromEpochSeconds(0),
            Options(SharePermission.CanRead))
        navController.navigateToShareRequestOptions(request)
        idle()

        val labels = texts().map { it.first }
        assertTrue(labels.toString(), "Decline" in labels && "Access" in labels)
        assertFalse("Cancel share request" in labels)

        val decline = texts().first { it.first == "Decline" && it.second.config.getOrNull(SemanticsActions.OnClick) != null }.second
        decline.config[SemanticsActions.OnClick].action!!.invoke()
        repeat(20) { if (calls.isEmpty()) { Thread.sleep(50); idle() } }
        assertEquals(listOf("declineKeysExchange" to 7L), calls)
    }
}
