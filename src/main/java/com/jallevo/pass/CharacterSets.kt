/*
 * Builds the byte alphabets for letters, digits and symbols.
 */
package com.jallevo.pass

val lowerCaseLettersSet: ByteArray =
        ('a'..'z').joinToString(separator = "").toCodePointByteArray()

val upperCaseLettersSet: ByteArray =
        ('A'..'Z').joinToString(separator = "").toCodePointByteArray()

val digitsSet: ByteArray =
        ('0'..'9').joinToString(separator = "").toCodePointByteArray()

/**
 * The filter drops any symbol that is also a letter or digit; none of these eight are, so all
 * eight remain.
 */
val symbolsSet: ByteArray =
        "-._~@!*$"
                .toCodePointByteArray()
                .filter { char -> char !in lowerCaseLettersSet && char !in upperCaseLettersSet && char !in digitsSet }
                .toByteArray()

/**
 * Truncates each char code to one byte, which equals the code for these ASCII characters.
 */
private fun String.toCodePointByteArray(): ByteArray = map { it.code.toByte() }.toByteArray()
