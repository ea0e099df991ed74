package com.jallevo.inappupdate

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the Play store's in-app updates under Robolectric, where no Play store runs: a Robolectric shadow of
 * Play's AppUpdateManagerFactory whose `create` gives the program Play's own stand-in, the served FakeAppUpdateManager
 * ([store], one a process). It offers the version that the system property `pass.update.offer` names when the
 * program first asks (set before the launch: the start passes it on), else no update. Play's screens are answered
 * through [store] as its user would (userAcceptsUpdate, downloadStarts, downloadCompletes, installCompletes: the start's
 * `play` commands). Installed by the start (AppDriver) and the tests through `@Config(shadows = [PlayUpdateStandIn::class])`.
 */
@Implements(AppUpdateManagerFactory::class, isInAndroidSdk = false)
class PlayUpdateStandIn {
    companion object {
        const val OFFER_PROPERTY = "pass.update.offer"

        /** The version Play offers, if any. */
        val offered: Int? get() = System.getProperty(OFFER_PROPERTY)?.toInt()

        @Volatile
        var store: FakeAppUpdateManager? = null
            private set

        @JvmStatic
        @Implementation
        @Synchronized
        fun create(context: Context): AppUpdateManager = store ?: FakeAppUpdateManager(context.applicationContext).also { fake ->
            offered?.let { fake.setUpdateAvailable(it) }
            store = fake
        }
    }
}
