/*
 * Function object that sends the given share request to its options destination using the held
 * NavController.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal class EntryShareRequestOptionsNavigation (
  private val receiver: NavController
) : Function1<EntryShareRequest, Unit> {
  override fun invoke(p1: EntryShareRequest) {
    receiver.navigateToShareRequestOptions(p1)
  }
}
