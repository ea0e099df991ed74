/*
 * Diff callback for contact lists that matches items by userId and compares contents by equality.
 */
package com.jallevo.pass

import com.jallevo.utils.ItemCallback

internal object ContactItemCallback: ItemCallback<Contact> {
    override fun areItemsTheSame(oldItem: Contact, newItem: Contact): Boolean {
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(oldItem: Contact, newItem: Contact): Boolean {
        // Full equality decides whether a matched contact must be redrawn.
        return oldItem == newItem
    }
}
