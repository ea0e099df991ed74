/*
 * Routes log calls through one process-wide SLog held in the companion; until something assigns
 * default, every call goes to a silent logger that accepts no priority and discards all output.
 * The static d, e, i, v and w helpers fix a priority and forward to the current default, either
 * with vararg arguments or with an optional throwable. The lambda-taking variants ask isLoggable
 * first, so the message text is only built when the logger will accept that tag and priority.
 * Reads and writes of default are synchronized on the companion object.
 */
package com.jallevo.utils

import java.util.EnumSet

interface SLog {

    /**
     * A null tag asks about the priority without a specific tag.
     */
    fun isLoggable(tag: String? = null, priority: LogPriority): Boolean
    /**
     * Arguments are handed through unchanged; how message and args are combined is left to the
     * implementation.
     */
    fun println(priority: LogPriority, tag: String, message: String, args: Array<out Any?> = emptyArgs, throwable: Throwable? = null)
    enum class LogPriority {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR;

        companion object {
            /**
             * Holds all five priorities in declaration order, VERBOSE to ERROR.
             */
            val all: Set<LogPriority> = EnumSet.allOf(LogPriority::class.java);
        }
    }

    companion object {
        /**
         * One shared empty array, so calls without arguments pass it instead of creating a new
         * one.
         */
        val emptyArgs = arrayOf<Any?>()
        private val SILENT: SLog = object : SLog {
            override fun isLoggable(tag: String?, priority: LogPriority): Boolean {
                return false
            }
            override fun println(priority: LogPriority, tag: String, message: String, args: Array<out Any?>, throwable: Throwable?) {
            }
        }
        /**
         * In this companion it is read and written only through the synchronized default accessors
         * below.
         */
        private var Default: SLog = SILENT
        @JvmStatic
        var default: SLog
            get() {
                // Here this is the companion object, so getter and setter share one lock.
                synchronized(this) {
                    return Default
                }
            }
            set(value) {
                synchronized(this) {
                    Default = value
                }
            }
        @JvmStatic
        fun silent(): SLog {
            return SILENT
        }

        /**
         * Works on any SLog instance, not just default; if isLoggable is false the lambda is never
         * invoked.
         */
        inline fun SLog.println(
            priority: LogPriority,
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            if (isLoggable(tag, priority)) {
                println(priority, tag, message(), emptyArgs, throwable)
            }
        }

        /**
         * These vararg forms pass args through as given; a call with only tag and message resolves
         * to the throwable overload below, since Kotlin prefers a candidate without varargs.
         */
        @JvmStatic
        fun d(tag: String, msg: String, vararg args: Any?) {
            default.println(LogPriority.DEBUG, tag, msg, args)
        }

        @JvmStatic
        fun e(tag: String, msg: String, vararg args: Any?) {
            default.println(LogPriority.ERROR, tag, msg, args)
        }

        @JvmStatic
        fun i(tag: String, msg: String, vararg args: Any?) {
            default.println(LogPriority.INFO, tag, msg, args)
        }

        @JvmStatic
        fun v(tag: String, msg: String, vararg args: Any?) {
            default.println(LogPriority.VERBOSE, tag, msg, args)
        }

        @JvmStatic
        fun w(tag: String, msg: String, vararg args: Any?) {
            default.println(LogPriority.WARN, tag, msg, args)
        }

        /**
         * JvmOverloads also exposes a Java overload without the error parameter, which passes
         * null.
         */
        @JvmStatic
        @JvmOverloads
        fun d(tag: String, msg: String, error: Throwable? = null) {
            default.println(LogPriority.DEBUG, tag, msg, emptyArgs, error)
        }

        @JvmStatic
        @JvmOverloads
        fun e(tag: String, msg: String, error: Throwable? = null) {
            default.println(LogPriority.ERROR, tag, msg, emptyArgs, error)
        }

        @JvmStatic
        @JvmOverloads
        fun i(tag: String, msg: String, error: Throwable? = null) {
            default.println(LogPriority.INFO, tag, msg, emptyArgs, error)
        }

        @JvmStatic
        @JvmOverloads
        fun v(tag: String, msg: String, error: Throwable? = null) {
            default.println(LogPriority.VERBOSE, tag, msg, emptyArgs, error)
        }

        @JvmStatic
        @JvmOverloads
        fun w(tag: String, msg: String, error: Throwable? = null) {
            default.println(LogPriority.WARN, tag, msg, emptyArgs, error)
        }

        inline fun d(
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            // Reads default once, so the isLoggable check and the println go to the same logger
            // even if default is replaced between them.
            val log = default
            if (log.isLoggable(tag, LogPriority.DEBUG)) {
                log.println(LogPriority.DEBUG, tag, message(), emptyArgs, throwable)
            }
        }

        inline fun e(
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            val log = default
            if (log.isLoggable(tag, LogPriority.ERROR)) {
                log.println(LogPriority.ERROR, tag, message(), emptyArgs, throwable)
            }
        }

        inline fun i(
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            val log = default
            if (log.isLoggable(tag, LogPriority.INFO)) {
                log.println(LogPriority.INFO, tag, message(), emptyArgs, throwable)
            }
        }

        inline fun v(
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            val log = default
            if (log.isLoggable(tag, LogPriority.VERBOSE)) {
                log.println(LogPriority.VERBOSE, tag, message(), emptyArgs, throwable)
            }
        }

        inline fun w(
            tag: String,
            throwable: Throwable? = null,
            message: () -> String
        ) {
            val log = default
            if (log.isLoggable(tag, LogPriority.WARN)) {
                log.println(LogPriority.WARN, tag, message(), emptyArgs, throwable)
            }
        }
    }
}
