/*
 * Exposes the shared InstantColumnAdapter through the Instant companion, so callers can write
 * Instant.columnAdapter.
 */
package com.jallevo.pass

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
internal val Instant.Companion.columnAdapter: ColumnAdapter<Instant, Long>
    get() = InstantColumnAdapter
