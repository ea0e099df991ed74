/*
 * Adds two shared navigation destinations to a Compose NavGraphBuilder. One shows the app logo on
 * a white screen. The other hands the user to the system wireless settings and pops itself off the
 * back stack once they come back. Callers navigate to them by the route strings declared here.
 */
package com.jallevo.pass

import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Logo and NetworkSettings are the route strings that navigate calls must match exactly.
 */
object CommonScreens {
    const val Logo = "logo"
    const val NetworkSettings = "network_Settings"

    fun NavGraphBuilder.addLogoScreen() {
        composable(route = Logo) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White)
            ) {
                // The logo is capped at half the width and 30% of the height and scaled to fit
                // inside that box, so its aspect ratio is kept.
                Image(
                    painter = painterResource(id = R.drawable.ic_passwords_logo),
                    contentDescription = "Passwords Logo",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .fillMaxHeight(0.3f)
                        .align(Alignment.Center)
                )
            }
        }
    }

    /**
     * navController must be the controller that owns this graph, because the result callback pops
     * its back stack.
     */
    fun NavGraphBuilder.addNetworkSettingsScreen(navController: NavController) {
        composable(route = NetworkSettings) {
            // Opens the system wireless settings and leaves this screen once the user returns
            val wifiSettings = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
                onResult = {
                    navController.popBackStack()
                }
            )
            // Keyed on the remembered launcher, so the settings activity is launched when the
            // screen enters composition, not on every recomposition.
            LaunchedEffect(wifiSettings) {
                wifiSettings.launch(Intent().setAction(Settings.ACTION_WIRELESS_SETTINGS))
            }
        }
    }
}
