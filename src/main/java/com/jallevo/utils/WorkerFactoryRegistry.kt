/*
 * Composite WorkerFactory. Other factories join with += and leave with -=. createWorker asks each
 * one in insertion order and returns the first non-null worker. It returns null when none can
 * build the class, which leaves WorkManager its default creation.
 */
package com.jallevo.utils

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import java.util.concurrent.CopyOnWriteArraySet

object WorkerFactoryRegistry : WorkerFactory() {

    /**
     * The copy-on-write set lets createWorker iterate a snapshot while factories are added or
     * removed. Adding the same factory twice has no effect.
     */
    private val mFactories: MutableSet<WorkerFactory> = CopyOnWriteArraySet()

    fun clear() = mFactories.clear()

    operator fun plusAssign(factory: WorkerFactory) {
        mFactories.add(factory)
    }

    operator fun minusAssign(factory: WorkerFactory) {
        mFactories.remove(factory)
    }

    /**
     * The lazy sequence stops at the first non-null result, so later factories are never asked.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        mFactories.asSequence()
            .mapNotNull { it.createWorker(appContext, workerClassName, workerParameters) }
            .firstOrNull()
}
