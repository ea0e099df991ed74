/*
 * Stores Direction in an SQLDelight Long column as 0 for Incoming and 1 for Outgoing; decode
 * reverses this and throws IllegalArgumentException on any other number. The object is private, so
 * callers reach it only through the columnAdapter property on Direction's companion.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Direction
import app.cash.sqldelight.ColumnAdapter

private object DirectionColumnAdapter : ColumnAdapter<Direction, Long> {

    private val Direction.intValue: Int
        get() {
            return when (this) {
                Direction.Incoming -> 0
                Direction.Outgoing -> 1
            }
        }

    private fun Direction.Companion.fromInt(value: Int): Direction {
        return when (value){
            0 -> Direction.Incoming
            1 -> Direction.Outgoing
            else -> throw IllegalArgumentException("Invalid value `$value`.")
        }
    }

    override fun decode(databaseValue: Long): Direction = Direction.fromInt(databaseValue.toInt())

    override fun encode(value: Direction): Long = value.intValue.toLong()

}

internal val Direction.Companion.columnAdapter: ColumnAdapter<Direction, Long>
    get() = DirectionColumnAdapter
