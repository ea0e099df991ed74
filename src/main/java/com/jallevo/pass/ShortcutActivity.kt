/*
 * Opens the app directly at a feature chosen by a launcher shortcut. onCreate records the
 * shortcut's use, then builds a nav host that holds only the destinations for the requested
 * action, plus a start screen that moves on to them at once. The generate-password bottom sheet
 * shows a password, lets the user regenerate it or change its rule, and copies it to the clipboard
 * with a toast.
 */
package com.jallevo.pass

import android.os.Bundle
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.composable
import com.jallevo.pass.PasswordGeneratorController.Companion.generatePassword
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.navigateAndPopCurrentRoute
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraphBuilder
import com.jallevo.pass.ui.home.R
import com.jallevo.utils.copyToClipboard
import com.jallevo.utils.DefaultTopBarScaffold

class ShortcutActivity : BaseActivity() {

    /**
     * Injected through Koin and resolved on first use.
     */
    private val shortcutManager: AppShortcutManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Usage is reported only when the intent carries a shortcut id.
        intent.getStringExtra("extra_shortcut_id")
            ?.let(shortcutManager::reportShortcutUsage)

        // The action is read once, before the graph is built, and it decides which destinations
        // the graph contains.
        val shortcutAction = intent.getStringExtra("extra_shortcut_action")
        setupInAppContent { accountEntry: PasswordsAccountEntry ->
            BottomSheetEnabledNavHost(
                startDestination = "shortcut_initializer_screen",
            ) { navController ->
                lateinit var shortcutDestination: String
                // Every branch that does not throw assigns shortcutDestination, so it is set
                // before the initializer screen reads it; an unknown or missing action throws
                // while the graph is being built.
                when (shortcutAction) {
                    "key_shortcut_search" -> {
                        with(EntrySearchScreens) {
                            shortcutDestination = EntrySearch.name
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
                        // Leaving the sheet finishes the activity, which ends the shortcut flow.
                        addGeneratePasswordBottomSheet {
                            finish()
                        }
                    }

                    else -> throw IllegalStateException()
                }

                // This start destination shows no content; on first composition it navigates to
                // the destination chosen above.
                composable(route = "shortcut_initializer_screen") {
                    LaunchedEffect(shortcutDestination) {
                        navController.navigateAndPopCurrentRoute(shortcutDestination)
                    }
                }
            }
        }
    }
}

/**
 * Same value as the start destination literal used in onCreate.
 */
private const val ShortcutInitializerScreen = "shortcut_initializer_screen"
/**
 * Must equal the "generate_password_screen" literal assigned in onCreate, because that navigation
 * resolves to this sheet.
 */
private const val GeneratePasswordScreen = "generate_password_screen"

/**
 * Registers the password generator as a bottom sheet; onBackClick runs when the top bar's
 * navigation button is clicked.
 */
internal fun NavGraphBuilder.addGeneratePasswordBottomSheet(onBackClick: () -> Unit) {
    bottomSheet(GeneratePasswordScreen) { backStackEntry ->
        val context = LocalContext.current
        // The controller is obtained for this sheet's back stack entry.
        val controller = passwordGeneratorController(backStackEntry)

        // Collecting password and rule as state recomposes the sheet whenever the controller
        // publishes a new value.
        val password by controller.password.collectAsState()
        val rule by controller.rule.collectAsState()
        // Generate an initial password when the sheet opens without one.
        LaunchedEffect(Unit) {
            // A password that is already present is kept rather than replaced.
            if (password.isBlank()) {
                controller.generatePassword()
            }
        }
        // The refresh button generates a new password, and a rule change resets the controller
        // with the new rule.
        DefaultTopBarScaffold(
            title = stringResource(R.string.password_generator_label),
            onNavigationClick = onBackClick,
            content = { paddingValues ->
                PasswordGeneratorScreenContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState()),
                    password = password,
                    rule = rule,
                    onRefresh = { controller.generatePassword() },
                    onRuleChange = { newRule -> controller.reset(rule = newRule) },
                    footer = {
                        Button(
                            onClick = {
                                context.copyToClipboard(password)
                                Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT).show()
                            },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        ) {
                            // The button copies the password shown at click time, then confirms
                            // with a short toast.
                            Text(text = stringResource(R.string.label_copy))
                        }
                    }
                )
            }
        )
    }
}
