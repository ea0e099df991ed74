/*
 * Sets up process-wide state at startup: logging and domain-suffix defaults first, then the Koin
 * container, then crash reporting, shortcuts, event logging, remote config and theme callbacks,
 * which rely on it.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.features.FirebaseRemoteConfigProperties
import com.jallevo.tracking.EventsLogger
import com.jallevo.utils.SLog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

internal class PCloudPassApplication : Application() {

    /**
     * inject is lazy, so this is only resolved on first read in onCreate, after startKoin has run.
     */
    private val themeSettingCallback by inject<ThemeSettingActivityLifecycleCallback>()

    override fun onCreate() {
        super.onCreate()

        SLog.default = SLog.silent()
        DomainSuffixResolver.default = DomainSuffixResolver.getInstance(this)
        // Must come before every get() and the read of themeSettingCallback below, since those
        // look things up in this container.
        startKoin {
            androidContext(this@PCloudPassApplication)
            allowOverride(false)
            addAllModules()
            createWorkManagerFactory()
            androidLogger(Level.ERROR)
        }
        
        initializeCrashlytics(this, BuildMetadata.Git.commitHash,  get<CrashlyticsSettingsStore>().setting.isEnabled)
        get<AppShortcutManager>().initialize()
        EventsLogger.default.addSubscriber(CrashlyticsEventSubscriber())
        FirebaseRemoteConfigProperties.register()
        registerActivityLifecycleCallbacks(themeSettingCallback)
    }
}
