package com.jallevo.pass

import androidx.navigation.NavController

/**
 * Same forwarding as its sibling: an EntryShare goes to navigateToShareOptions on the captured
 * NavController.
 */
private class NavigateToShareOptionsAction2(
    private val receiver: NavController,
) : Function1<EntryShare, Unit> {
  override fun invoke(p1: EntryShare) {
    navigateToShareOptions(receiver, p1)
  }
}
