/*
 * Lets a caller check inline that an operation is still registered, throwing
 * IllegalArgumentException when it is not.
 */
@file:JvmName("AccountOperationRegistryKt")

package com.jallevo.pass.accounts

fun <T : AccountOperation> T.requireIn(registry: AccountOperationRegistry, message: () -> String = {
    "Invalid or expired request"
}): T {
    require(registry.contains(this), message)
    return this
}
