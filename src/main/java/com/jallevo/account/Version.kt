/*
 * Lets two versions of the same type compare with < and > by their code.
 */
package com.jallevo.account

public operator fun <T : SystemAccountSchema.Version> T.compareTo(other: T): Int {
    return code.compareTo(other.code)
}
