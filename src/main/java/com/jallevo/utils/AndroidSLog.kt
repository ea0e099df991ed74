/*
 * Implements SLog on top of android.util.Log. It filters by a copied set of enabled priorities
 * and, when asked, also by the system's per-tag log level properties. Messages are formatted with
 * Locale.ROOT only when arguments are given, and a throwable's stack trace is appended on a new
 * line.
 */
package com.jallevo.utils

import android.util.Log
import java.util.EnumSet
import java.util.Locale

public class AndroidSLog(
    enabledPriorities: Set<SLog.LogPriority> = EnumSet.allOf(SLog.LogPriority::class.java),
    public val respectSystemLogLevelProps: Boolean = false
) : SLog {

    /**
     * EnumSet.copyOf throws when given an empty collection that is not itself an EnumSet, because
     * it cannot infer the enum type.
     */
    private val _enabledPriorities = EnumSet.copyOf(enabledPriorities)

    override fun isLoggable(tag: String?, priority: SLog.LogPriority): Boolean {
        // Both checks must pass. Log.isLoggable is consulted only when respectSystemLogLevelProps
        // is true.
        return _enabledPriorities.contains(priority) &&
                (!respectSystemLogLevelProps || Log.isLoggable(tag, priority.androidLogLevel))
    }

    override fun println(
        priority: SLog.LogPriority,
        tag: String,
        message: String,
        vararg args: Any?,
        throwable: Throwable?
    ) {
        // Without arguments, format is skipped, so literal percent signs in plain messages are
        // kept as written.
        val formattedMessage = if (args.isNotEmpty()) String.format(Locale.ROOT, message, *args) else message
        Log.println(
            priority.androidLogLevel,
            tag,
            if (throwable != null) "$formattedMessage\n${Log.getStackTraceString(throwable)}" else formattedMessage
        )
    }

    /**
     * Maps each SLog priority to the matching android.util.Log level constant.
     */
    private val SLog.LogPriority.androidLogLevel: Int
        get() = when (this) {
            SLog.LogPriority.VERBOSE -> Log.VERBOSE
            SLog.LogPriority.DEBUG -> Log.DEBUG
            SLog.LogPriority.INFO -> Log.INFO
            SLog.LogPriority.WARN -> Log.WARN
            SLog.LogPriority.ERROR -> Log.ERROR
        }

}
