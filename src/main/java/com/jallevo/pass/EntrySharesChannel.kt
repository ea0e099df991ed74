/*
 * Declares the subscription channel descriptor that carries entry sharing changes.
 */
package com.jallevo.pass

val EntrySharesChannel: SubscriptionChannelDescriptor<EntrySharesChange> = DefaultChannelDescriptor<EntrySharesChange>(
    "shares", "sharesdiffid", EntrySharesChange::class.java
)
