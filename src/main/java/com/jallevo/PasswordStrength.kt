/*
 * A single-method interface that scores passwords as an Int, with DefaultPasswordStrength as its
 * default.
 */
package com.jallevo

fun interface PasswordStrength {
  fun getScore(password: String): Int

  companion object {
    private val Default = DefaultPasswordStrength

    val default: PasswordStrength
      get() = Default
  }
}
