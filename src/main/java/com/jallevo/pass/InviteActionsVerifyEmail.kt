/*
 * Pops the current screen first, so the verify-email dialog then opens in its place.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal fun NavController.finishInviteActionsToVerifyEmail() {
  popBackStack()
  navigateToVerifyEmailDialog()
}
