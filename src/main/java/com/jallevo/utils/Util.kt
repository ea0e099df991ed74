/*
 * Kotlin-style builder helpers for WorkManager. Each helper creates the library builder, applies
 * the caller's lambda to it as receiver, and then calls build(). A suspend query reports whether a
 * unique work name still has pending or active work.
 */
package com.jallevo.utils

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import kotlinx.coroutines.guava.await
import java.time.Duration

fun buildConstraints(action: Constraints.Builder.() -> Unit): Constraints {
    return Constraints.Builder().apply(action).build()
}

fun buildInputData(action: Data.Builder.() -> Unit): Data {
    return Data.Builder().apply(action).build()
}

/**
 * This suspends on the Guava future rather than blocking. It returns true only when some entry is
 * ENQUEUED or RUNNING, so names whose work is all BLOCKED, SUCCEEDED, FAILED or CANCELLED count as
 * not scheduled.
 */
suspend fun WorkManager.hasScheduledUniqueWork(uniqueWorkId: String): Boolean {
    val workInfos = getWorkInfosForUniqueWork(uniqueWorkId).await()
    if (workInfos.isEmpty()) return false
    else {
        return workInfos.any { it.state == WorkInfo.State.ENQUEUED || it.state == WorkInfo.State.RUNNING }
    }
}

/**
 * Because T is reified, the worker class comes from the type argument, for example
 * buildOneTimeWorkRequest<MyWorker> { }.
 */
inline fun <reified T : ListenableWorker> buildOneTimeWorkRequest(action: OneTimeWorkRequest.Builder.() -> Unit): OneTimeWorkRequest =
    OneTimeWorkRequestBuilder<T>().apply(action).build()

inline fun <reified T : ListenableWorker> buildPeriodicWorkRequest(
    repeatInterval: Duration,
    action: PeriodicWorkRequest.Builder.() -> Unit
): PeriodicWorkRequest =
    PeriodicWorkRequestBuilder<T>(repeatInterval).apply(action).build()

/**
 * The flexTimeInterval overload lets each run happen anywhere within the final flex window of
 * every repeat interval.
 */
inline fun <reified T : ListenableWorker> buildPeriodicWorkRequest(
    repeatInterval: Duration,
    flexTimeInterval: Duration,
    action: PeriodicWorkRequest.Builder.() -> Unit
): PeriodicWorkRequest = PeriodicWorkRequestBuilder<T>(repeatInterval, flexTimeInterval)
    .apply(action)
    .build()

/**
 * This overload takes a lambda instead of a Constraints value and returns the same builder B, so
 * chained calls keep their concrete builder type.
 */
inline fun <B : WorkRequest.Builder<B, *>> B.setConstraints(action: Constraints.Builder.() -> Unit): B =
    setConstraints(Constraints.Builder().apply(action).build())

inline fun <B : WorkRequest.Builder<B, *>> B.setInputData(action: Data.Builder.() -> Unit): B =
    setInputData(Data.Builder().apply(action).build())
