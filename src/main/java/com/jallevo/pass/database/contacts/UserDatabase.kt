package com.jallevo.pass.database.contacts

import com.jallevo.pass.database.contacts.store.newInstance
import com.jallevo.pass.database.contacts.store.schema
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.ContactInvitationQueries
import com.jallevo.pass.database.shares.ContactQueries
import unnamed.fy8
import unnamed.kv6
import unnamed.u88
import unnamed.w88

interface UserDatabase : fy8 {
  val contactQueries: ContactQueries

  val contactInvitationQueries: ContactInvitationQueries

  /**
   * The receiver is narrowed to UserDatabase, so the body can use contactQueries and
   * contactInvitationQueries directly.
   */
  override fun transaction(noEnclosingTransaction: Boolean, body: UserDatabase.() -> Unit):
      Unit

  override fun <R : Any?> transactionWithResult(noEnclosingTransaction: Boolean, body:
      UserDatabase.() -> R): R

  companion object {
    val Schema: w88<kv6.b<Unit>>
      get() = UserDatabase::class.schema

    /**
     * Lets callers write UserDatabase(driver, ...) without seeing the internal implementation;
     * each table gets its own adapter.
     */
    operator fun invoke(
      driver: u88,
      ContactAdapter: Contact.Adapter,
      ContactInvitationAdapter: ContactInvitation.Adapter,
    ): UserDatabase = UserDatabase::class.newInstance(driver, ContactAdapter,
        ContactInvitationAdapter)
  }
}
