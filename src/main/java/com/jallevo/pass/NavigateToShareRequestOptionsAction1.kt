package com.jallevo.pass

import androidx.navigation.NavController

/**
 * Callback that passes an EntryShareRequest to navigateToShareRequestOptions, using the
 * NavController captured when the object was built.
 */
private class NavigateToShareRequestOptionsAction1(
    private val receiver: NavController,
) : Function1<EntryShareRequest, Unit> {
  override fun invoke(p1: EntryShareRequest) {
    navigateToShareRequestOptions(receiver, p1)
  }
}
