package com.jallevo.pass

import androidx.navigation.NavController

/**
 * Zero-argument callback that pops the captured NavController's back stack and ignores the
 * returned result.
 */
private class PopBackStackAction1(
    private val receiver: NavController,
) : Function0<Unit> {
  override fun invoke() {
    receiver.popBackStack()
  }
}
