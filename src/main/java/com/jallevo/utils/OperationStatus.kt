/*
 * Lifecycle of an operation scope; the callbacks in OperationScopes test for COMMITTED and
 * ABORTED.
 */
package com.jallevo.utils

enum class OperationStatus {
    ACTIVE,
    COMMITTED,
    ABORTED
}
