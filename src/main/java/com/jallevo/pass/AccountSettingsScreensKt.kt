/*
 * Opens the account settings nested graph by its public route.
 */
package com.jallevo.pass

import androidx.navigation.NavController

fun NavController.navigateToAccountSettings() = navigate(route = AccountSettingsScreens.AccountSettings)
