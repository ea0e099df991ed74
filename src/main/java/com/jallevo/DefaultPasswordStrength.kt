/*
 * Scores passwords through a native library, loaded once when the object is first used.
 */
package com.jallevo

internal object DefaultPasswordStrength : PasswordStrength {

    init {
        System.loadLibrary("PasswordStrengthScore")
    }

    private external fun getPasswordScore(password: String): Int

    override fun getScore(password: String): Int = getPasswordScore(password)
}
