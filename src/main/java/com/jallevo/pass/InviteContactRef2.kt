/*
 * Function object that passes each given string to inviteContact as the email.
 */
package com.jallevo.pass

internal class InviteContactRef2(
  private val receiver: InviteContactViewModel,
) : (String) -> Unit {
  override fun invoke(p1: String) {
    receiver.inviteContact(email = p1)
  }
}
