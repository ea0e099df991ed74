/*
 * Adapts ContactContent.Companion.fromDataSets to a three-argument function object that builds
 * ContactContent from two invite sets and a contact set.
 */
package com.jallevo.pass

import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.invites.InviteDataSetRule

internal class ContactContentFromDataSets(
  private val receiver: ContactContent.Companion
) : Function3<GroupedDataSet<Invite, InviteDataSetRule>, GroupedDataSet<Invite, InviteDataSetRule>,
    GroupedDataSet<Contact, ContactDataSetRule>, ContactContent> {
  /**
   * p1 and p2 have the same type, so swapping them would still compile but would pass the invite
   * sets in the wrong order.
   */
  override fun invoke(
    p1: GroupedDataSet<Invite, InviteDataSetRule>, p2: GroupedDataSet<Invite, InviteDataSetRule>,
    p3: GroupedDataSet<Contact, ContactDataSetRule>,
  ): ContactContent =
      receiver.fromDataSets(p1, p2, p3)
}
