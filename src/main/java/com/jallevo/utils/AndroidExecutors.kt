/*
 * Provides an Executor, created lazily on first use, that queues each task on the main thread's
 * message queue.
 */
package com.jallevo.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

public object AndroidExecutors {

    // Executor that posts every task to the main thread's looper.
    @JvmStatic
    @get:JvmName("mainThread")
    public val MainThread: Executor by lazy {
        val mainThreadHandler = Handler(Looper.getMainLooper())

        Executor {
            // Handler.post returns false when the looper is quitting, so the task is refused with
            // an exception instead of being lost silently.
            if (!mainThreadHandler.post(it)) {
                throw RejectedExecutionException()
            }
        }
    }
}
