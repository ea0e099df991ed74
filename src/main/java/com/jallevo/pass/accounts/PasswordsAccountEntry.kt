/*
 * An account entry is identified by id plus locationId, with an email, and is Serializable.
 * Unknown is a singleton placeholder whose id equals UNKNOWN_USER_ID and whose location is
 * DefaultLocationId.
 */
package com.jallevo.pass.accounts

import java.io.Serializable

public interface PasswordsAccountEntry : Serializable {
  public val email: String

  public val id: Long

  public val locationId: Long

  public companion object {
    public const val UNKNOWN_USER_ID: Long = -1L

    public const val DefaultLocationId: Long = 1L
  }

  public object Unknown : PasswordsAccountEntry {
    override val email: String = "unknown"

    override val id: Long = -1L

    override val locationId: Long = DefaultLocationId
  }
}
