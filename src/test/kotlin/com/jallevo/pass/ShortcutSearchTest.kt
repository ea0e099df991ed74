package com.jallevo.pass

import android.content.pm.ShortcutManager
import com.jallevo.pass.autofill.ActivityScreen
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The launcher shortcut "Search" that the program publishes for a signed-in account, started over Home as a launcher
 * starts it: ShortcutActivity opens the search screen; once it closes, Home goes on working (the account's session,
 * which both activities share, stays open).
 */
class ShortcutSearchTest : ProgramActivityTest() {

    @Test
    fun searchShortcutOpensTheSearchOverHomeWhichWorksOnOnceItCloses() {
        val home = homeScreen(server, "shortcut-search@example.com")
        val search = home.activity.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.single { it.shortLabel == "Search" }
        val shortcut = Robolectric.buildActivity(ShortcutActivity::class.java, search.intent).setup()
        ActivityScreen(shortcut.get()).awaitText("Search items")
        shortcut.pause().stop().destroy()

        home.tap("More")
        home.awaitText("Settings")
    }
}
