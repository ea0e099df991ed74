package com.jallevo.pass

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.jallevo.biometric.AndroidKeyStoreStandIn
import com.jallevo.inappupdate.PlayUpdateStandIn
import com.jallevo.networking.DefaultNetworkStandIn
import com.jallevo.pass.autofill.ActivityScreen
import com.jallevo.pass.autofill.signedInAccount
import com.jallevo.payments.PlayStoreStandIn
import com.jallevo.stubs.server.StandInServer
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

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
 * The tests of the program as its start joins it: the manifest's Application (whose account store keeps its key in
 * the device's key store) and its activities, with the phone's part installed as the start (AppDriver) installs it:
 * the key-store stand-in and the program's endpoint pointed at [server], the stand-in server these test classes
 * share, before Robolectric creates the Application; Crashlytics, the default network, the Play store ([store]), the
 * autofill service setting and Play's in-app updates.
 * The Application starts its graph once a process (each test class runs in a process of its own): one test a class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FirebaseCrashlyticsStandIn::class, DefaultNetworkStandIn::class, AutofillServiceStandIn::class, PlayUpdateStandIn::class])
abstract class ProgramActivityTest {
    internal val store = PlayStoreStandIn()

    @Before
    fun installTheStore() = store.install()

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

/** The launcher activity as Android starts it from the package's launch intent. */
internal fun launchedMainActivity(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
}

/** The launcher activity as Android starts it for [email], signed up on [server] and signed in: once it shows Home. */
internal fun homeScreen(server: StandInServer, email: String): ActivityScreen {
    signedInAccount(server, email)
    return ActivityScreen(launchedMainActivity()).apply { awaitText("Search Pass") }
}
