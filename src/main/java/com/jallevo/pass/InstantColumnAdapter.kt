/*
 * Stores an Instant as whole epoch seconds in a Long column, so sub-second precision is dropped on
 * encode.
 */
package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
internal object InstantColumnAdapter : ColumnAdapter<Instant, Long> {

    override fun decode(databaseValue: Long) = Instant.fromEpochSeconds(databaseValue)

    override fun encode(value: Instant) = value.epochSeconds

}
