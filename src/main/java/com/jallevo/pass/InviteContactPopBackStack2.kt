/*
 * Function object that pops the held NavController's back stack on each invocation.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal class InviteContactPopBackStack2(
  private val receiver: NavController,
) : () -> Unit {
  override fun invoke() {
    receiver.popBackStack()
  }
}
