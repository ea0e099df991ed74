/*
 * Opens the Accounts_v2 accounts database through SqlDriver with a fixed key and exercises the
 * generated queries. The tests cover adding and reading an account row and reopening the file with
 * its schema already present. They also check that removing an account deletes its pCloud data
 * through a cascade, and that DatabaseExternalAuthenticationStore's data goes away when the
 * account's keys change. Each test closes its driver at the end.
 */
package com.jallevo.pass

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.jallevo.account.ExternalAuthenticationStore
import com.jallevo.pass.accounts.DatabaseExternalAuthenticationStore
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.invoke
import com.jallevo.pass.database.accounts.AccountsDatabase
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabaseTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Test
    fun accountsDatabaseIsCreatedAndKeepsAnAccountRow() {
        // The lambda supplies the key bytes used to open the database.
        val driver = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        val queries = AccountsDatabase(driver).accountsQueries

        // An account row is addressed by the pair of accountId and locationId throughout these
        // queries.
        queries.addAccount(accountId = 42, locationId = 1, email = "ann@example.com")
        queries.setEntriesDatabaseKey(byteArrayOf(1, 2, 3), accountId = 42, locationId = 1)

        // getAccounts maps each row through the lambda into the local data class, so the list
        // compares by value.
        assertEquals(listOf(GetAccountsRow(42, 1, "ann@example.com")),
            queries.getAccounts { id, location, email -> GetAccountsRow(id, location, email) }.executeAsList())
        // The entries-database key is read back byte for byte.
        assertArrayEquals(byteArrayOf(1, 2, 3), queries.getDatabaseKey(42, 1).executeAsOne().entriesDatabaseKey)
        driver.close()
    }

    @Test
    fun reopenedAccountsDatabaseKeepsItsRowsAndCascadesDeletes() {
        val first = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        AccountsDatabase(first).apply {
            accountsQueries.addAccount(accountId = 42, locationId = 1, email = "ann@example.com")
            // A pCloud row for the same account and location pair, which the cascade check below
            // depends on.
            pCloudAccountQueries.setPCloudAccountData(42, 1, 900, 1, "token")
        }
        // Closing the first driver makes the second open start from the file on disk.
        first.close()

        // the second open finds the schema in place and turns foreign keys on again
        val second = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        val database = AccountsDatabase(second)
        assertEquals("token", database.pCloudAccountQueries.getPCloudAccountData(42, 1).executeAsOne().apiToken)
        // Removing the account row is expected to take its pCloud row with it through the foreign
        // key.
        database.accountsQueries.removeAccount(42, 1)
        // executeAsOneOrNull returns null once no row is left.
        assertNull(database.pCloudAccountQueries.getPCloudAccountData(42, 1).executeAsOneOrNull())
        second.close()
    }

    @Test
    fun externalAuthDataRoundTripsAndGoesWithAChangedPublicKey() {
        val driver = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        val database = AccountsDatabase(driver)
        val store = DatabaseExternalAuthenticationStore(database)
        val account = PasswordsAccountEntry(id = 42, name = "ann@example.com", location = 1)
        database.accountsQueries.addAccount(42, 1, "ann@example.com")
        // Sets the account's three key blobs; the later call changes only the second one.
        database.accountsQueries.setKeys(byteArrayOf(1), byteArrayOf(2), byteArrayOf(3), 42, 1)
        val data = ExternalAuthenticationStore.Data("unlock".encodeUtf8(),
            mapOf("iv" to "abc".encodeUtf8()), mapOf("mode" to "gcm".encodeUtf8()))

        // add reports success with true.
        assertTrue(store.add(account, "biometric", data))
        // The stored Data, including both maps, comes back equal to what was added.
        assertEquals(data, store.get(account, "biometric"))
        assertTrue(store.contains(account, "biometric"))

        // new master keys make the stored unlock data useless, so the trigger drops it
        database.accountsQueries.setKeys(byteArrayOf(1), byteArrayOf(9), byteArrayOf(3), 42, 1)
        // After the key change, contains is false and get returns null for the same account and
        // name.
        assertFalse(store.contains(account, "biometric"))
        assertNull(store.get(account, "biometric"))
        driver.close()
    }

    /**
     * A data class, so rows compare by their three values in the assertion above.
     */
    private data class GetAccountsRow(val accountId: Long, val locationId: Long, val email: String)
}
