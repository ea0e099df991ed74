package unnamed

import kotlinx.datetime.TimeZone
import kotlinx.datetime.daysUntil as daysUntilKt
import kotlin.time.Instant

/**
 * kotlinx-datetime's `daysUntil` for `kotlin.time.Instant` (the served kotlinx-datetime 0.6.2 only
 * takes its own Instant): the number of whole days from this instant to [other] in [timeZone].
 */
fun Instant.daysUntil(other: Instant, timeZone: TimeZone): Int {
    val from = kotlinx.datetime.Instant.fromEpochSeconds(epochSeconds, nanosecondsOfSecond)
    val to = kotlinx.datetime.Instant.fromEpochSeconds(other.epochSeconds, other.nanosecondsOfSecond)
    return from.daysUntilKt(to, timeZone)
}
