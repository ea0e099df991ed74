/*
 * Keeps AppCompat's default night mode in step with the stored theme setting. When an activity is
 * created, it starts a coroutine on the main dispatcher unless one is already active. That
 * coroutine collects the store as a flow and converts each theme option to a night mode.
 */
package com.jallevo.pass

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.jallevo.SimpleActivityLifecycleCallbacks
import com.jallevo.utils.Observable.Companion.asFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ThemeSettingActivityLifecycleCallback(
    private val themeSettingProvider: ThemeSettingStore,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
) : SimpleActivityLifecycleCallbacks() {

    private var job: Job? = null

    // Applies the stored theme as the default night mode each time the setting changes.
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Later activity creations return here while the first collector runs, so only one
        // collector is active at a time.
        if (job?.isActive == true) return
        job = scope.launch {
            themeSettingProvider.asFlow()
                .collectLatest { store ->
                    AppCompatDelegate.setDefaultNightMode(store.themeSetting.themeOption.toMode())
                }
        }
    }
}
