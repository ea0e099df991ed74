/*
 * A SQLDelight query holder that can run transactions through TransacterImpl. Its one query uses
 * SQLite changes() to tell whether the last write statement on the connection affected any rows.
 */
package com.jallevo.pass.accounts

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.Query

public class CommonQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Whether the last statement changed any rows.
   */
  public fun changed(): ExecutableQuery<Boolean> =
      Query(-851550808, driver, "Common.sq", "changed", "SELECT changes() > 0 AS Boolean") { cursor ->
    cursor.getBoolean(0)!!
  }
}
