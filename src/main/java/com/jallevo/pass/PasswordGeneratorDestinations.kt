/*
 * Registers two password generator destinations in a navigation graph, a bottom sheet and a full
 * screen, and adds calls that navigate to each by route. The sheet reads and edits its own
 * controller, which starts from the parent entry's controller password. It writes the password and
 * rule back to that parent controller only when Save is pressed, then pops itself. The full screen
 * works on a single controller and copies the password to the clipboard with a toast. Both
 * destinations generate a password on first show when none is present.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.compose.material.navigation.bottomSheet
import com.jallevo.pass.ui.passgenerator.R
import com.jallevo.utils.copyToClipboard
import com.jallevo.navigation.rememberParentEntry
import com.jallevo.pass.PasswordGeneratorController.Companion.currentPassword
import com.jallevo.pass.PasswordGeneratorController.Companion.currentRule
import com.jallevo.pass.PasswordGeneratorController.Companion.generatePassword

/**
 * Route strings shared by the registrations and the navigate calls below, so both sides must use
 * these constants.
 */
private const val GeneratePasswordBottomSheet = "generate_password_bottom_sheet"
private const val PasswordGeneratorScreen = "generate_pass_screen"

@OptIn(com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.addPasswordConfigurationBottomSheet(
    navController: NavController,
) {
    bottomSheet(GeneratePasswordBottomSheet) { navBackStackEntry ->

        val parentEntry = navController.rememberParentEntry(navBackStackEntry)
        // Controller tied to the parent back stack entry; Save writes into it so the result
        // reaches the destination that opened the sheet.
        val sharedController = passwordGeneratorController(parentEntry)
        // A second controller for the sheet's own entry, seeded with the shared password, so edits
        // stay local until Save and are dropped if the sheet is dismissed.
        val controller = passwordGeneratorController(
            navBackStackEntry, initialValue = sharedController.currentPassword
        )

        val password by controller.password.collectAsState()

        // Keyed on password, so this reruns on every change and regenerates whenever the value is
        // empty, such as when the shared controller had no password yet.
        LaunchedEffect(password) {
            if (password.isEmpty()) {
                controller.generatePassword()
            }
        }
        PasswordGeneratorScreenContent(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
            password = password,
            rule = controller.currentRule,
            onRuleChange = { newRule -> controller.reset(rule = newRule) },
            onRefresh = { controller.generatePassword() },
        ) {
            // Copies the local password and rule into the shared controller through reset, then
            // pops the sheet.
            Button(
                onClick = {
                    sharedController.reset(
                        initialValue = controller.currentPassword,
                        rule = controller.currentRule
                    )
                    navController.popBackStack()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp)
            ) {
                Text(text = stringResource(id = R.string.action_save))
            }
        }
    }
}

internal fun NavGraphBuilder.addPasswordGeneratorScreen(
    navController: NavController,
) {
    composable(PasswordGeneratorScreen) { navBackStackEntry ->
        val context = LocalContext.current
        val controller = passwordGeneratorController(navBackStackEntry)

        val password by controller.password.collectAsState()
        val rule by controller.rule.collectAsState()

        // Keyed on Unit, so it runs once when the screen enters composition. A password of "" or "
        // " counts as blank and triggers generation, while "abc" returns early and keeps the
        // existing value.
        LaunchedEffect(Unit) {
            val passwordHasChanges = password.isNotBlank()
            if (passwordHasChanges) return@LaunchedEffect

            controller.generatePassword()
        }

        PasswordGeneratorScreen(
            rule = rule,
            password = password,
            onRuleChange = { newRule -> controller.reset(rule = newRule) },
            onCopy = { generatedPassword ->
                context.copyToClipboard(generatedPassword)
                Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT).show()
            },
            onRefresh = { controller.generatePassword() },
            onNavigateBack = navController::popBackStack,
        )
    }
}

/**
 * Navigates by route, so the target must have been added with addPasswordGeneratorScreen.
 */
fun NavController.navigateToPasswordGeneratorScreen() {
    navigate(PasswordGeneratorScreen)
}

/**
 * Opens the sheet by route; it reaches its parent entry through rememberParentEntry.
 */
fun NavController.navigateToGeneratePasswordBottomSheet() {
    navigate(GeneratePasswordBottomSheet)
}
