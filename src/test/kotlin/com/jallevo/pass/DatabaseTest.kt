package com.jallevo.pass

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.jallevo.pass.database.accounts.AccountsDatabase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        val driver = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        val queries = AccountsDatabase(driver).accountsQueries

        queries.addAccount(accountId = 42, locationId = 1, email = "ann@example.com")
        queries.setEntriesDatabaseKey(byteArrayOf(1, 2, 3), accountId = 42, locationId = 1)

        assertEquals(listOf(GetAccountsRow(42, 1, "ann@example.com")),
            queries.getAccounts { id, location, email -> GetAccountsRow(id, location, email) }.executeAsList())
        assertArrayEquals(byteArrayOf(1, 2, 3), queries.getDatabaseKey(42, 1).executeAsOne().entriesDatabaseKey)
        driver.close()
    }

    @Test
    fun reopenedAccountsDatabaseKeepsItsRowsAndCascadesDeletes() {
        val first = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        AccountsDatabase(first).apply {
            accountsQueries.addAccount(accountId = 42, locationId = 1, email = "ann@example.com")
            pCloudAccountQueries.setPCloudAccountData(42, 1, 900, 1, "token")
        }
        first.close()

        // the second open finds the schema in place and turns foreign keys on again
        val second = SqlDriver(context, "Accounts_v2", AccountsDatabase.Schema) { "key".toByteArray() }
        val database = AccountsDatabase(second)
        assertEquals("token", database.pCloudAccountQueries.getPCloudAccountData(42, 1).executeAsOne().apiToken)
        database.accountsQueries.removeAccount(42, 1)
        assertNull(database.pCloudAccountQueries.getPCloudAccountData(42, 1).executeAsOneOrNull())
        second.close()
    }

    private data class GetAccountsRow(val accountId: Long, val locationId: Long, val email: String)
}
