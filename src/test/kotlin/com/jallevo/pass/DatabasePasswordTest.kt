/*
 * Checks getDatabasePassword against the AndroidKeyStoreStandIn. A password is generated and kept
 * in a per-database key file under noBackupFilesDir. Repeated calls return the same bytes, and a
 * file overwritten with bytes it cannot read yields a new password that is kept from then on.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.biometric.AndroidKeyStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DatabasePasswordTest {

    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun keyStore() = AndroidKeyStoreStandIn.install()

    @Test
    fun passwordIsKeptInItsKeyFileAndReplacedWhenTheFileIsUnreadable() {
        val password = getDatabasePassword(context, "Accounts_v2")
        // The password is 50 bytes, each a printable ASCII code from 33 to 126, so it contains no
        // space.
        assertEquals(50, password.size)
        assertTrue(password.all { it in 33..126 })
        // A second call reads the kept password instead of making a new one.
        assertArrayEquals(password, getDatabasePassword(context, "Accounts_v2"))

        // a damaged key file gives a fresh password, which is then kept
        File(context.noBackupFilesDir, "accounts_database_key_Accounts_v2.bin").writeBytes(ByteArray(80) { 7 })
        // Reading the overwritten file gives a different password.
        val replaced = getDatabasePassword(context, "Accounts_v2")
        assertFalse(password.contentEquals(replaced))
        // The replacement is kept too, so the next call returns it again.
        assertArrayEquals(replaced, getDatabasePassword(context, "Accounts_v2"))
    }
}
