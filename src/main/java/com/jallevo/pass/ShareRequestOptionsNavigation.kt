/*
 * Function object that opens the share request options for the given request through the held
 * NavController.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal class ShareRequestOptionsNavigation (
  private val receiver: NavController
) : Function1<EntryShareRequest, Unit> {
  override fun invoke(p1: EntryShareRequest) {
    receiver.navigateToShareRequestOptions(p1)
  }
}
