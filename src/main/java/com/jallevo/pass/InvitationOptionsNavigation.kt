/*
 * Function object that navigates the held NavController to the options for the given invite.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal class InvitationOptionsNavigation (
  private val receiver: NavController
) : Function1<Invite, Unit> {
  override fun invoke(p1: Invite) {
    receiver.navigateToInvitationOptions(p1)
  }
}
