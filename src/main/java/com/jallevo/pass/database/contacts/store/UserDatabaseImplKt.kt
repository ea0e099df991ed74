@file:JvmName("UserDatabaseImplKt")

package com.jallevo.pass.database.contacts.store

import com.jallevo.pass.database.contacts.UserDatabase
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import unnamed.kv6
import unnamed.u88
import unnamed.w88
import kotlin.reflect.KClass

val KClass<UserDatabase>.schema: w88<kv6.b<Unit>>
  get() = UserDatabaseImpl.Schema

internal fun KClass<UserDatabase>.newInstance(
  driver: u88,
  ContactAdapter: Contact.Adapter,
  ContactInvitationAdapter: ContactInvitation.Adapter,
): UserDatabase = UserDatabaseImpl(driver, ContactAdapter, ContactInvitationAdapter)
