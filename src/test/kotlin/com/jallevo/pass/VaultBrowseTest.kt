package com.jallevo.pass

import android.content.ClipboardManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.accounts.getOrCreateAccountSessionScope
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.utils.State
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.InvalidTitle
import com.jallevo.validators.ValidationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.koin.core.context.GlobalContext

/**
 * The vault from the program's start: a new account's Home shows the empty vault once its entries channel has
 * synced; a card and a login made through the session's create view model, as the create screen's Save does (a
 * blank title refused), reach Browse through the channel's sync; the filter sheet leaves the card, whose row
 * options copy its number; an edit, a searched phrase and a tag go through the session's view models.
 */
class VaultBrowseTest : ProgramActivityTest() {

    @Test
    fun entriesMadeInTheSessionAreBrowsedFilteredCopiedEditedAndTagged() {
        val (_, account) = signedInAccount(server, "vault@example.com")
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        screen.awaitText("Your vault is empty")

        val session = GlobalContext.get().getOrCreateAccountSessionScope(account)
        fun create(data: EntryData): Long {
            val model = session.get<CreateEntryViewModel>()
            model.createEntry(data)
            screen.await("the entry \"${data.title}\" made") { model.operationsStatus is State.Loaded }
            return model.operationsStatus.value!!.id
        }
        val card = PaymentsCardEntryData(title = "Visa", cardNumber = "4111111111111111", expirationDate = "03/27")
        val cardId = create(card)
        create(CredentialsEntryData(title = "Mail", username = "ann", password = "s3cret"))
        val refused = session.get<CreateEntryViewModel>()
        refused.createEntry(CredentialsEntryData(title = " ", username = "ann", password = "x"))
        screen.await("the blank title refused") { refused.operationsStatus is State.Error }
        assertEquals(InvalidTitle(DynamicStringValidationError.BlankNotAllowed, " "),
            ((refused.operationsStatus as State.Error).error as ValidationException).reason)

        screen.tap("Browse")
        screen.await("both entries") { "Visa" in screen.texts() && "Mail" in screen.texts() }
        screen.tap("Filter")
        screen.tap("Payment cards")
        screen.tap("Apply")
        screen.await("the card alone") { "Visa" in screen.texts() && "Mail" !in screen.texts() && "Apply" !in screen.texts() }

        // The card's options (the menu button of its row) copy its number.
        semanticsNodes(activity.window.decorView).last { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Visa" } }
            .children.single { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.config[SemanticsActions.OnClick].action!!()
        screen.tap("Copy card number")
        assertEquals("4111111111111111", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        assertFalse("s3cret" in screen.texts())

        session.get<UpdateEntryViewModel>().updateEntry(cardId, card.copy(title = "Visa Gold"))
        screen.awaitText("Visa Gold")

        // A searched phrase is kept in the search history and offered for a similar one.
        val history = session.get<SearchHistoryViewModel>()
        history.saveSearchPhrase("visa gold")
        screen.await("the phrase in the history") {
            history.getSimilarSearches("vis", 5)
            screen.idle(50)
            history.getResults().value == listOf("visa gold")
        }

        // Tag and untag through the manage-tags view model: each change is written over the tags blob the tags
        // channel last brought (its sha), and comes back through that channel.
        fun tags(): ManageTagsViewModel = session.get<ManageTagsViewModel>().apply {
            start(setOf(cardId))
            screen.await("the tags") { tagsState.value is State.Loaded }
        }
        fun submit(model: ManageTagsViewModel) {
            model.submit()
            screen.await("the tags written") { model.operationsStatus is State.Loaded }
        }
        submit(tags().apply { this.tags.createTag("travel") })
        screen.await("the card tagged") { tags().tags.let { it.contains("travel") && it["travel"] == TagSelectionState.All } }
        submit(tags().apply { this.tags["travel"] = TagSelectionState.None })
        screen.await("the card untagged") { tags().tags.let { !it.contains("travel") || it["travel"] == TagSelectionState.None } }
    }
}
