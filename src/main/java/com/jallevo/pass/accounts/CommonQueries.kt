package com.jallevo.pass.accounts

import unnamed.gy8
import unnamed.jb3
import unnamed.k80
import unnamed.u88
import unnamed.wn1

/**
 * changed() uses SQLite changes(), so call it on the same connection right after the write.
 */
public class CommonQueries(
  driver: u88,
) : gy8(driver) {
  /**
   * Whether the last statement changed any rows.
   */
  public fun changed(): jb3<Boolean> =
      wn1.a(-851550808, driver, "Common.sq", "SELECT changes() > 0 AS Boolean") { cursor ->
    k80.b(cursor, "cursor", 0)
  }
}
