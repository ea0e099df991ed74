/*
 * Keeps lock-related settings immutable; edit copies the fields into a mutable Builder, the caller
 * changes them, and build yields a new AppSettings while the original stays unchanged.
 */
package com.jallevo.pass

import kotlin.time.Duration

data class AppSettings(
    val requireMasterPasswordOption: Duration = Duration.ZERO,
    val lockTimeout: Duration = Duration.ZERO,
    val lastMasterPasswordUnlock: Long = -1L,
) {
    data class Builder(
        var requireMasterPasswordOption: Duration,
        var lockTimeout: Duration,
        var lastMasterPasswordUnlock: Long
    ) {

        constructor(configuration: AppSettings) : this(
            requireMasterPasswordOption = configuration.requireMasterPasswordOption,
            lockTimeout = configuration.lockTimeout,
            lastMasterPasswordUnlock = configuration.lastMasterPasswordUnlock,
        )

        fun build(): AppSettings {
            return AppSettings(
                requireMasterPasswordOption = requireMasterPasswordOption,
                lockTimeout = lockTimeout,
                lastMasterPasswordUnlock = lastMasterPasswordUnlock,
            )
        }
    }

    fun edit(): Builder = Builder(this)

    /**
     * Example: settings.edit { lockTimeout = 5.minutes } returns a copy where only lockTimeout
     * differs.
     */
    fun edit(action: Builder.() -> Unit): AppSettings {
        return edit().apply(action).build()
    }

    companion object {
        /**
         * Equals AppSettings(), so both durations are zero and lastMasterPasswordUnlock is -1.
         */
        val INITIAL = AppSettings()
    }
}
