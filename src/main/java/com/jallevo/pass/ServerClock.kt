package com.jallevo.pass

/**
 * The clock that signed requests take their `timestamp` from: whole seconds since the epoch, as the
 * backend checks them against its own time.
 */
class ServerClock private constructor() {

    fun currentTime(): Long = System.currentTimeMillis() / 1000

    companion object {
        private val instance = ServerClock()

        @JvmStatic
        fun get(): ServerClock = instance
    }
}
