/*
 * Invites match on direction plus inviteId, so an incoming and an outgoing invite that both have
 * id 1 count as different items; contents compare with equals.
 */
package com.jallevo.pass

import com.jallevo.utils.ItemCallback

internal object InviteItemCallback : ItemCallback<Invite> {
    override fun areItemsTheSame(oldItem: Invite, newItem: Invite): Boolean {
        return oldItem.direction == newItem.direction &&
                oldItem.inviteId == newItem.inviteId
    }

    override fun areContentsTheSame(oldItem: Invite, newItem: Invite): Boolean {
        return oldItem == newItem
    }
}
