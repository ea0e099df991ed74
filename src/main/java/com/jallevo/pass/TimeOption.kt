package com.jallevo.pass

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * The choices of the auto-lock and "require master password" settings; AppSettings keeps each as
 * its [duration], where Duration.ZERO stands for Never (AccountSessionTimeoutListener does not
 * lock on a zero timeout).
 */
enum class TimeOption(val duration: Duration) {
    Seconds30(30.seconds),
    Minute1(1.minutes),
    Minutes5(5.minutes),
    Minutes15(15.minutes),
    Minutes30(30.minutes),
    Never(Duration.ZERO);

    companion object {
        val default = Never

        /** A stored duration that matches no option shows as [default]. */
        fun Duration.asTimeOption(): TimeOption = entries.firstOrNull { it.duration == this } ?: default
    }
}
