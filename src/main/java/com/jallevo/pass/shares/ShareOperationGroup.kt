/*
 * Classifies share operation outcomes, treating only a network error as recoverable.
 */
package com.jallevo.pass.shares

enum class ShareOperationGroup {
    Success,
    Loading,
    RequiresKeyExchange,
    NetworkError,
    NoLongerExists,
    UnknownError;

    companion object {
        fun ShareOperationGroup.isRecoverableError() = this == NetworkError
    }
}
