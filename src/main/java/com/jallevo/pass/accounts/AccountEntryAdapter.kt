/*
 * Maps a passwords account entry to and from a system account. The email becomes the account name,
 * and the user id and location id are stored as decimal strings under fixed keys, then parsed back
 * on read.
 */
package com.jallevo.pass.accounts

import com.jallevo.account.SystemAccountStorage

internal class AccountEntryAdapter(
        override val systemAccountType: String) : SystemAccountStorage.DataAdapter<PasswordsAccountEntry> {

    override fun getAccountName(entry: PasswordsAccountEntry): String {
        return entry.email
    }

    override fun serialize(writer: SystemAccountStorage.Writer, entry: PasswordsAccountEntry) {
        with(writer) {
            setValue("pCloudPass.UserId", entry.id.toString())
            setValue("pCloudPass.UserLocationId", entry.locationId.toString())
        }
    }

    override fun deserialize(accountName: String, reader: SystemAccountStorage.Reader): PasswordsAccountEntry {
        return try {
            with(reader) {
                // A missing id raises NoSuchValueException, and a non-numeric one throws
                // NumberFormatException, which is rewrapped below.
                val userId = getValue("pCloudPass.UserId")?.toLong() ?: throw SystemAccountStorage.NoSuchValueException(
                        "pCloudPass.UserId")
                val locationId = getValue("pCloudPass.UserLocationId")?.toLong()
                        ?: throw SystemAccountStorage.NoSuchValueException("pCloudPass.UserLocationId")
                PasswordsAccountEntry(userId, accountName, locationId)
            }
        } catch (exception: Exception) {
            // Only number parse failures become SystemAccountDataException, and missing-value and
            // other exceptions propagate unchanged; for example, a stored id of "abc" yields a
            // data exception.
            when (exception) {
                is NumberFormatException -> throw SystemAccountStorage.SystemAccountDataException(
                        cause = exception)
                else -> throw exception
            }
        }
    }

    override fun throwNoSuchAccountException(account: PasswordsAccountEntry): Nothing {
        throw NoSuchAccountException(account)
    }
}
