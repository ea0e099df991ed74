package com.jallevo.pass

import android.app.Application
import android.content.ClipboardManager
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.BrowseSectionNavigation.addBrowseSectionNavGraph
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.stubs.server.StandInServer
import com.jallevo.theme.PCloudPasswordsMaterial3Theme
import com.jallevo.utils.State
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.InvalidTitle
import com.jallevo.validators.ValidationException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.jallevo.networking.NetworkState
import kotlinx.coroutines.flow.StateFlow
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BaseActivity
import java.time.Duration

/**
 * The Browse section in a signed-in session: a card and a login made through the session's create
 * view model (a blank title refused) reach the list through the entries channel's sync; the list is filtered to cards from
 * the filter sheet, a row's options copy a field to the clipboard, an edit reaches the list, a searched
 * phrase is offered from the history, and the card is tagged and untagged.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [FirebaseCrashlyticsStandIn::class])
class VaultBrowseTest {

    private val server = StandInServer().start()
    private lateinit var activity: BaseActivity
    private lateinit var navController: NavController

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun idle(ms: Long = 200) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun nodes(): List<SemanticsNode> = semanticsNodes(activity.window.decorView)

    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun await(what: String, check: () -> Boolean) {
        repeat(150) {
            if (check()) return
            idle(100)
            Thread.sleep(30)
        }
        throw AssertionError("$what never showed; the screen shows ${texts()}")
    }

    private fun node(text: String, action: (SemanticsNode) -> Boolean): SemanticsNode? = nodes().lastOrNull { n ->
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && action(n)
    }

    private fun tap(text: String) {
        await("\"$text\" to tap") { node(text) { it.config.getOrNull(SemanticsActions.OnClick) != null } != null }
        node(text) { it.config.getOrNull(SemanticsActions.OnClick) != null }!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun sessionEntriesAreListedFilteredToCardsAndAFieldIsCopied() {
        System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        val account = StandInAccounts(server).signUp("vault@example.com")
        val koin = startProgramKoin()
        // The entry view models, as HomeUIModule brings them in at the program's start.
        koin.loadModules(listOf(EntriesUIModule))
        val manager = koin.get<AccountManager>()
        val entry = runBlocking { manager.signInWithPassword(manager.startSignIn(account.email).id, "master password", setDefault = true) }

        // Made through the session's create view model, as the create screen's Save does.
        val session = koin.getOrCreateAccountSessionScope(entry)
        fun create(data: EntryData): Long {
            val model = session.get<CreateEntryViewModel>()
            model.createEntry(data)
            await("the entry \"${data.title}\" made") { model.operationsStatus is State.Loaded }
            return model.operationsStatus.value!!.id
        }
        val card = PaymentsCardEntryData(title = "Visa", cardNumber = "4111111111111111", expirationDate = "03/27")
        val cardId = create(card)
        create(CredentialsEntryData(title = "Mail", username = "ann", password = "s3cret"))
        // A blank title is refused as the entry manager checks it, before anything is sent.
        val refused = session.get<CreateEntryViewModel>()
        refused.createEntry(CredentialsEntryData(title = " ", username = "ann", password = "x"))
        await("the blank title refused") { refused.operationsStatus is State.Error }
        assertEquals(InvalidTitle(DynamicStringValidationError.BlankNotAllowed, " "),
            ((refused.operationsStatus as State.Error).error as ValidationException).reason)

        koin.get<StateFlow<NetworkState>>()
        await("the network callback") { deliverTheDefaultNetwork() }
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContent {
            PCloudPasswordsMaterial3Theme {
                AppContentHost(userSessionContent = { session ->
                    BottomSheetEnabledNavHost(BrowseSectionNavigation.Browse) { nav ->
                        navController = nav
                        addBrowseSectionNavGraph(nav, session)
                    }
                })
            }
        }
        await("both entries") { "Visa" in texts() && "Mail" in texts() }

        // Filter: the sheet's card type, applied, leaves the card only.
        tap("Filter")
        tap("Payment cards")
        tap("Apply")
        await("the card alone") { navController.currentDestination?.route == "browse_screen" && "Visa" in texts() && "Mail" !in texts() }

        // The card's options (the menu button of its row) copy its number.
        val row = node("Visa") { it.config.getOrNull(SemanticsActions.OnLongClick) != null }!!
        row.children.single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        tap("Copy card number")
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("4111111111111111", clip.getItemAt(0).text.toString())
        assertFalse("s3cret" in texts())

        // Edit, through the session's update view model as the edit screen's Save does: the list follows.
        val update = session.get<UpdateEntryViewModel>()
        update.updateEntry(cardId, card.copy(title = "Visa Gold"))
        await("the edit saved") {
            (update.operationsStatus as? State.Error)?.let { throw AssertionError("the edit failed", it.error) }
            update.operationsStatus is State.Loaded
        }
        await("the new title") { "Visa Gold" in texts() }

        // A searched phrase is kept in the search history and offered for a similar one.
        val history = session.get<SearchHistoryViewModel>()
        history.saveSearchPhrase("visa gold")
        await("the phrase in the history") {
            history.getSimilarSearches("vis", 5)
            idle(50)
            history.getResults().value == listOf("visa gold")
        }

        // Tag and untag, through the manage-tags view model: each change is written over the tags blob
        // the tags channel last brought (its sha), and comes back through that channel.
        fun tags(): ManageTagsViewModel = session.get<ManageTagsViewModel>().apply {
            start(setOf(cardId))
            await("the tags") { tagsState.value is State.Loaded }
        }
        fun submit(model: ManageTagsViewModel) {
            model.submit()
            await("the tags written") { model.operationsStatus is State.Loaded }
        }
        submit(tags().apply { this.tags.createTag("travel") })
        await("the card tagged") { tags().tags.let { it.contains("travel") && it["travel"] == TagSelectionState.All } }
        submit(tags().apply { this.tags["travel"] = TagSelectionState.None })
        await("the card untagged") { tags().tags.let { !it.contains("travel") || it["travel"] == TagSelectionState.None } }
    }
}
