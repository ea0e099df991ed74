/*
 * Checks that the theme, lock-timeout and crash-report settings survive a write through their view
 * models. Each test waits for its model to load, changes a value through updateConfiguration,
 * waits for the new state to be published, and then builds a fresh SharedPreferences-backed store
 * to read what was kept. Every store shares one provider that opens the application's private
 * preferences file by key, so a second store sees the first one's writes. awaitMain must run
 * between steps because the models publish on the main thread.
 */
package com.jallevo.pass

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import com.jallevo.account.ResourceProvider
import com.jallevo.pass.TimeOption.Companion.asTimeOption
import com.jallevo.utils.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings of the app-settings screen, through their view models and stores. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppSettingsTest {

    /**
     * Maps each key to the private SharedPreferences file of that name in the Robolectric
     * application, so stores built from this provider within a test read and write the same files.
     */
    private val preferences = object : ResourceProvider<String, SharedPreferences> {
        override fun get(key: String): SharedPreferences =
            RuntimeEnvironment.getApplication().getSharedPreferences(key, Context.MODE_PRIVATE)
    }

    // The view models load and write off the main thread and publish on it.
    private fun awaitMain(condition: () -> Boolean) {
        // Polls for at most 10 seconds; past the deadline check throws IllegalStateException with
        // "timed out".
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Runs the tasks posted to the main looper so that the models' publications land; the
            // sleep gives their background work time between polls.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun themeSwitchIsAppliedAndKept() {
        val model = ThemeSettingViewModel(SharedPrefsThemeSettingStore(preferences))
        awaitMain { model.state is State.Loaded }
        // Before any write, the theme option reads as SystemDefault.
        assertEquals(ThemeOption.SystemDefault, model.state.value!!.themeOption)

        model.updateConfiguration { themeOption = ThemeOption.Dark }
        awaitMain { model.state is State.Loaded && model.state.value!!.themeOption == ThemeOption.Dark }

        // a new store (the next start) reads the kept option, and the activity callback applies it
        val store = SharedPrefsThemeSettingStore(preferences)
        // A new store reading Dark shows that the write reached the preferences and did not stay
        // only in the model.
        assertEquals(ThemeOption.Dark, store.themeSetting.themeOption)
        ThemeSettingActivityLifecycleCallback(store)
            .onActivityCreated(Robolectric.buildActivity(Activity::class.java).get(), null)
        // Dark is expected to become AppCompat's MODE_NIGHT_YES once the callback applies it.
        awaitMain { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
    }

    @Test
    fun autoLockTimeoutAndRequireMasterPasswordAreKept() {
        val model = AppSettingsViewModel(SharedPrefsAppSettingsStore(preferences))
        awaitMain { model.state is State.Loaded }
        // Before any write, the lock timeout maps back to TimeOption.Never through asTimeOption.
        assertEquals(TimeOption.Never, model.state.value!!.lockTimeout.asTimeOption())

        model.updateConfiguration {
            lockTimeout = TimeOption.Minutes5.duration
            requireMasterPasswordOption = TimeOption.Minutes15.duration
        }
        // Waits only on lockTimeout; the master-password option was set in the same update and is
        // checked from the new store below.
        awaitMain { model.state is State.Loaded && model.state.value!!.lockTimeout == TimeOption.Minutes5.duration }

        val kept = SharedPrefsAppSettingsStore(preferences).appSettings
        assertEquals(TimeOption.Minutes5, kept.lockTimeout.asTimeOption())
        assertEquals(TimeOption.Minutes15, kept.requireMasterPasswordOption.asTimeOption())
    }

    @Test
    fun crashReportOptOutIsKept() {
        val model = CrashlyticsSettingsViewModel(SharedPrefsCrashlyticsSettingStore(preferences))
        awaitMain { model.state is State.Loaded }

        model.updateConfiguration { isEnabled = false }
        awaitMain { model.state is State.Loaded && !model.state.value!!.isEnabled }

        // Read from a fresh store, so the opt-out must have been written to preferences.
        assertFalse(SharedPrefsCrashlyticsSettingStore(preferences).setting.isEnabled)
    }
}
