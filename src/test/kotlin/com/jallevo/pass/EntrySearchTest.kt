package com.jallevo.pass

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.savedShopLogin
import com.jallevo.pass.autofill.signedInAccount
import org.junit.Test

/**
 * Search from Home's search bar: the results of the empty search list the vault's entry; focusing their search
 * field opens the keyword screen, whose searched keyword the results then show, with "No results" and without the entry it matches not.
 */
class EntrySearchTest : ProgramActivityTest() {

    @Test
    fun searchOpensOnTheResultsAndTheirFieldOpensTheKeywordScreen() {
        val (_, account) = signedInAccount(server, "search@example.com")
        savedShopLogin(account)
        val activity = launchedMainActivity()
        val screen = ActivityScreen(activity)
        screen.tap("Search Pass")
        screen.awaitText("Shop")

        // The search field of the screen on top (the last one composed while screens change).
        fun field(): SemanticsNode = semanticsNodes(activity.window.decorView).last { it.config.getOrNull(SemanticsActions.SetText) != null }
        field().config[SemanticsActions.RequestFocus].action!!()
        screen.idle()
        field().config[SemanticsActions.SetText].action!!(AnnotatedString("zzz"))
        screen.idle()
        field().config[SemanticsActions.OnImeAction].action!!()
        screen.await("no results for \"zzz\"") { "zzz" in screen.texts() && "No results" in screen.texts() && "Shop" !in screen.texts() }

        // Words apart by two spaces are two keywords, either of which finds the entry.
        field().config[SemanticsActions.RequestFocus].action!!()
        screen.idle()
        field().config[SemanticsActions.SetText].action!!(AnnotatedString("zzz  Shop"))
        screen.idle()
        field().config[SemanticsActions.OnImeAction].action!!()
        screen.await("\"Shop\" found by \"zzz  Shop\"") { "Shop" in screen.texts() }
    }
}
