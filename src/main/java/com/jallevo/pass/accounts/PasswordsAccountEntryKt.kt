/*
 * Lets callers write PasswordsAccountEntry(id, name), with location defaulting to
 * DefaultLocationId, and builds a DefaultPasswordsAccountEntry.
 */
@file:JvmName("PasswordsAccountEntryKt")

package com.jallevo.pass.accounts

public operator fun PasswordsAccountEntry.Companion.invoke(
  id: Long,
  name: String,
  location: Long = PasswordsAccountEntry.DefaultLocationId,
): PasswordsAccountEntry = DefaultPasswordsAccountEntry(id, name, location)
