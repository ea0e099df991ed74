package com.jallevo.pass

import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.composable
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.navigateAndPopCurrentRoute
import org.koin.android.ext.android.inject
import unnamed.BaseActivity

class ShortcutActivity : BaseActivity() {

    private val shortcutManager: AppShortcutManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Usage is reported only when the shortcut ID extra is present, before any content is set
        // up.
        intent.getStringExtra("extra_shortcut_id")
            ?.let(shortcutManager::reportShortcutUsage)

        val shortcutAction = intent.getStringExtra("extra_shortcut_action")
        setupInAppContent { accountEntry: PasswordsAccountEntry ->
            BottomSheetEnabledNavHost(
                startDestination = "shortcut_initializer_screen",
            ) { navController ->
                lateinit var shortcutDestination: String
                // Each action registers only the screens it needs and sets shortcutDestination. An
                // unknown or missing action throws, so the lateinit is always assigned before the
                // initializer reads it.
                when (shortcutAction) {
                    "key_shortcut_search" -> {
                        with(EntrySearchScreens) {
                            shortcutDestination = entrySearch.route
                            addSearchSectionNavGraph(
                                navController = navController,
                                accountEntry = accountEntry
                            )
                        }
                    }

                    "key_shortcut_add_password" -> {
                        shortcutDestination = "add_entry_menu"
                        with(EntryScreens) {
                            addEntryCreateOptions(navController)
                        }
                    }

                    "key_shortcut_generate_password" -> {
                        shortcutDestination = "generate_password_screen"
                        // The callback closes the whole activity rather than returning to another
                        // screen.
                        addGeneratePasswordBottomSheet {
                            finish()
                        }
                    }

                    else -> throw IllegalStateException()
                }

                // Start destination with no UI. It immediately moves to the shortcut target and
                // pops itself, so Back does not return to this empty screen.
                composable(route = "shortcut_initializer_screen") {
                    LaunchedEffect(shortcutDestination) {
                        navController.navigateAndPopCurrentRoute(shortcutDestination)
                    }
                }
            }
        }
    }
}
