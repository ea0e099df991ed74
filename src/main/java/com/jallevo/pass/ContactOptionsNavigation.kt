/*
 * Function object that opens the options for a given contact through the held NavController.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal class ContactOptionsNavigation (
  private val receiver: NavController
) : Function1<Contact, Unit> {
  override fun invoke(p1: Contact) {
    receiver.navigateToContactOptions(p1)
  }
}
