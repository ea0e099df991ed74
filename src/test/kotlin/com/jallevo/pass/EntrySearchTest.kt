package com.jallevo.pass

import android.app.Application
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import com.jallevo.pass.EntrySearchScreens.addSearchSectionNavGraph
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.stubs.server.StandInServer
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * The search section (EntrySearchScreens' graph) in a signed-in session: opened without tags it
 * shows the results with an empty search field, and focusing that field opens the keyword screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class EntrySearchTest {

    private val server = StandInServer().start()
    private lateinit var activity: BaseActivity
    private lateinit var navController: NavController

    private fun route() = navController.currentDestination?.route

    @After
    fun tearDown() = stopKoin()

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nodes(): List<SemanticsNode> =
        findComposeRoot(activity.window.decorView)?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun await(what: String, check: () -> Boolean) {
        repeat(100) {
            if (check()) return
            idle(100)
            Thread.sleep(50)
        }
        throw AssertionError("$what never showed; the screen shows ${texts()}")
    }

    /** The search field of the screen on top (the last one composed while screens change). */
    private fun field(): SemanticsNode {
        await("a search field") { nodes().any { it.config.getOrNull(SemanticsActions.SetText) != null } }
        return nodes().last { it.config.getOrNull(SemanticsActions.SetText) != null }
    }

    @Test
    fun searchOpensOnTheResultsAndTheirFieldOpensTheKeywordScreen() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("search@example.com")
        val koin = startProgramKoin()
        // The search screens' view models, as HomeUIModule brings them in at the program's start.
        koin.loadModules(listOf(EntriesUIModule))
        val manager = koin.get<AccountManager>()
        runBlocking {
            manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true)
        }

        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContent {
            PCloudPasswordsMaterial3Theme {
                AppContentHost(userSessionContent = { session ->
                    BottomSheetEnabledNavHost(EntrySearchScreens.EntrySearch.route) { nav ->
                        navController = nav
                        addSearchSectionNavGraph(nav, session)
                    }
                })
            }
        }
        idle(500)

        // With no tag argument the graph opens the results; focusing their search field opens the
        // suggestions screen for editing the keywords.
        await("the results' search field") { route() == "entry_search_results" && "Search items" in texts() }
        field().config[SemanticsActions.RequestFocus].action!!.invoke()
        idle()
        await("the suggestions screen") { route() == "edit_search_keyword_screen" }
    }
}
