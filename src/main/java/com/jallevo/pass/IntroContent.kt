/*
 * Hosts the signed-out intro navigation as a nested graph that opens on the welcome screen, from
 * which the user branches into login or registration. All routes are strings. The login flow
 * receives three callbacks: one starts account reset with an email, one moves to registration
 * through navigateAndPopCurrentRoute, and one goes back to the welcome screen the same way.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import com.jallevo.pass.login.addLoginFlowNavigation
import com.jallevo.pass.login.startLoginFlow
import com.jallevo.utils.navigateAndPopCurrentRoute

@Composable
public fun IntroContent() {

    val navController = rememberNavController()

    // The system-bar and IME padding keep the screens clear of the status and navigation bars and
    // of the on-screen keyboard.
    NavHost(
        navController = navController,
        startDestination = "sign_in_route",
        modifier = Modifier.systemBarsPadding().imePadding(),
    ) {
        // The outer start destination names this nested graph, not a single screen.
        navigation(
            route = "sign_in_route",
            startDestination = SignInOptionsScreen,
        ) {
            composable(SignInOptionsScreen) {
                WelcomeScreen(
                    { navController.startLoginFlow() },
                    { navController.startRegistrationFlow() },
                )
            }
            addLoginFlowNavigation(
                { email -> navController.startResetAccountFlow(email) },
                { registrationRequest ->
                    navController.navigateAndPopCurrentRoute(AccountRegistration) {
                        // Carries the registration request id into the AccountRegistration route
                        // as its RequestIdArgument.
                        RequestIdArgument by registrationRequest.id
                    }
                },
                { navController.navigateAndPopCurrentRoute(SignInOptionsScreen) },
            )
            addRegisterScreens(navController)
            addResetAccountWithForgotPasswordNavigation(navController)
        }
    }
}

private const val SignInOptionsScreen = "sign_in_options_screen"
