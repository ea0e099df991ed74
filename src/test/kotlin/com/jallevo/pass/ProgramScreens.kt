package com.jallevo.pass

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.jallevo.biometric.AndroidKeyStoreStandIn
import com.jallevo.networkingModule
import com.jallevo.networking.endpointsModule
import com.jallevo.pass.accounts.accountsModule
import com.jallevo.pass.accounts.androidAccountsModule
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.payments.paymentsModule
import com.jallevo.payments.paymentsUiModule
import com.jallevo.serializationModule
import com.jallevo.stubs.server.StandInServer
import org.junit.BeforeClass
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * For the tests that show the program's screens while PCloudPassApplication does not build: what its
 * start does (the stand-in key store, the domain suffixes, the Koin graph of the screens' modules).
 */
internal fun startProgramKoin(): Koin {
    // The account's settings are kept in encrypted preferences, whose key lives in the device's key store.
    AndroidKeyStoreStandIn.install()
    // As PCloudPassApplication does at start.
    DomainSuffixResolver.default = DomainSuffixResolver.getInstance(RuntimeEnvironment.getApplication())
    return startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(
            androidModule, networkingModule, serializationModule, databaseModule, endpointsModule,
            deviceInfoModule, accountsModule, androidAccountsModule, biometricUiModule, twoFactorUiModule,
            sendFeedbackUiModule, accountSetupUIModule, suggestionsUIModule, settingsUIModule,
            passwordsCryptoModule, entriesModule, userStorageModule, entriesDataSetModule, preferencesModule,
            globalSettingsModule, subscriptionsModule, paymentsUiModule, paymentsModule, inAppUpdateModule,
            pCloudSessionModule, autofillModule, autoFillUIModule, sharesUiModule, sharesModule, contactsModule,
            contactsDataSetModule, entrySharesDataSetModule, inAppReviewModule,
        )
    }.koin
}

/**
 * Android tells a default-network callback the network's capabilities as soon as it is registered;
 * Robolectric only records the callback. Without it the program's network state stays "no network",
 * its subscription channels go offline after their first sync and never wait for changes again.
 * Tells the callbacks registered so far; false while there is none.
 */
internal fun deliverTheDefaultNetwork(): Boolean {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    return shadowOf(connectivity).networkCallbacks.isNotEmpty()
}

/** The Compose root under [v], whose semantics tree the tests read and act on. */
internal fun findComposeRoot(v: View): ViewRootForTest? {
    if (v is ViewRootForTest) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) findComposeRoot(v.getChildAt(i))?.let { return it }
    return null
}

/** The semantics nodes under [v], read as Compose's test rule reads them: the pending measure and layout first. */
internal fun semanticsNodes(v: View): List<SemanticsNode> = findComposeRoot(v)
    ?.also { it.measureAndLayoutForTest() }?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true).orEmpty()

/**
 * The activity tests under the manifest's Application: before Robolectric creates it (its account store keeps
 * its key in the device's key store), the key-store stand-in is installed and the program's endpoint points at
 * [server], the stand-in server these test classes share.
 */
abstract class ProgramActivityTest {
    companion object {
        internal val server = StandInServer().start()

        @JvmStatic
        @BeforeClass
        fun pointTheProgramAtTheStandInServer() {
            AndroidKeyStoreStandIn.install()
            System.setProperty("pass.endpoint", "${server.host}:${server.port}")
        }
    }
}

/** The launcher activity as Android starts it for [email], signed up on [server] and signed in: once it shows Home. */
internal fun homeScreen(server: StandInServer, email: String): ActivityScreen {
    signedInAccount(server, email)
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return ActivityScreen(Robolectric.buildActivity(MainActivity::class.java, launch).setup().get())
        .apply { awaitText("Recent") }
}
