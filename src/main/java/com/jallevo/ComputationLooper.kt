/*
 * Lazily starts one shared HandlerThread at background priority on first use, then hands out its
 * Looper, or a new Handler bound to it, for work off the main thread.
 */
package com.jallevo

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.os.SystemClock

object ComputationLooper {

private val computationThread: HandlerThread by lazy {
    HandlerThread("Computation Thread", Process.THREAD_PRIORITY_BACKGROUND).apply {
        start()
    }
}

fun computationHandler(): Handler {
    return Handler(computationLooper())
}

fun computationLooper(): Looper {
    return computationThread.looper
        ?: throw IllegalStateException("Failed to start background thread.")
}

/**
 * Posts to run now, with a token, so that removeCallbacksAndMessages(token) can later cancel
 * everything posted under that token.
 */
fun Handler.post(runnable: Runnable, token: Any): Boolean {
    return postAtTime(runnable, token, SystemClock.uptimeMillis())
}
}
