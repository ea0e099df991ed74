package com.jallevo.pass

import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkManager
import com.jallevo.biometric.AndroidKeyStoreStandIn
import com.jallevo.pass.accounts.AccountManager
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Robolectric creates the Application the manifest names: its start builds the Koin graph of every
 * module (DependencyGraph) and sets WorkManager up once, with the program's worker factories.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class])
class PCloudPassApplicationTest {

    companion object {
        // Before Robolectric creates the Application, whose start reads the encrypted preferences.
        @JvmStatic
        @BeforeClass
        fun installKeyStore() = AndroidKeyStoreStandIn.install()
    }

    @Test
    fun theManifestsApplicationStartsTheKoinGraphAndWorkManager() {
        val application = RuntimeEnvironment.getApplication()

        // Only the Application starts Koin.
        val koin = GlobalContext.get()
        koin.get<AppShortcutManager>()
        assertSame(koin.get<AccountManager>(), koin.get<AccountManager>())
        koin.get<ThemeSettingActivityLifecycleCallback>()
        koin.get<CrashlyticsSettingsStore>()

        assertTrue(WorkManager.isInitialized())
        assertTrue(WorkManager.getInstance(application).configuration.workerFactory is DelegatingWorkerFactory)
    }
}
