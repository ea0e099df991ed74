/*
 * App Startup initializer that builds a WorkManager Configuration and then initializes WorkManager
 * with it. The configuration uses the shared job-id range and WorkerFactoryRegistry as its worker
 * factory. WorkManager.initialize must run before getInstance, so the returned instance carries
 * this configuration. It declares no dependencies.
 */
package com.jallevo.utils

import android.content.Context
import androidx.annotation.Keep
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

@Keep
class WorkManagerInitializer : Initializer<WorkManager> {
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context): WorkManager {
        val configurationBuilder = Configuration.Builder()
        WorkManagerJobIdRange.let { intRange ->
            if (intRange.endInclusive - intRange.start >= 1000) {
                configurationBuilder.setJobSchedulerJobIdRange(intRange.start, intRange.endInclusive)
            } else {
                throw IllegalArgumentException("WorkManager needs a range of at least 1000 job ids.")
            }
        }
        // Every worker WorkManager creates is routed through the registry's registered factories.
        configurationBuilder.setWorkerFactory(WorkerFactoryRegistry)
        WorkManager.initialize(context, configurationBuilder.build())
        return WorkManager.getInstance(context)
    }
}
