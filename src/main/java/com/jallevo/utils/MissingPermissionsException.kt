/*
 * Signals which permissions are missing; the vararg constructor collapses duplicate names into one
 * set.
 */
package com.jallevo.utils

class MissingPermissionsException internal constructor(val requiredPermissions: Set<String>) :
    Exception() {
    constructor(vararg requiredPermissions: String) :
            this(setOf(*requiredPermissions))
}
