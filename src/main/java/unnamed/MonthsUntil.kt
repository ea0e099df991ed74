package unnamed

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.until
import kotlin.time.Instant

/**
 * kotlinx-datetime's `until` in months for `kotlin.time.Instant` (the served kotlinx-datetime 0.6.2 only
 * takes its own Instant): the number of whole months from this instant to [other] in [timeZone], a Long as
 * the Browse screen's date group labels read it.
 */
fun Instant.monthsUntil(other: Instant, timeZone: TimeZone): Long {
    val from = kotlinx.datetime.Instant.fromEpochSeconds(epochSeconds, nanosecondsOfSecond)
    val to = kotlinx.datetime.Instant.fromEpochSeconds(other.epochSeconds, other.nanosecondsOfSecond)
    return from.until(to, DateTimeUnit.MONTH, timeZone)
}
