package com.jallevo.payments

/**
 * An exception that represents in-app billing related errors.
 *
 * @property errorResultCode Result code representing the issue associated with the exception.
 */
public class InAppBillingException : Exception {
    public val errorResultCode: IABResult

    /**
     * A failure given only a message is reported as GENERAL_ERROR.
     */
    public constructor(detailMessage: String) : super(detailMessage) {
        errorResultCode = IABResult.GENERAL_ERROR
    }

    /**
     * Without a message, the exception text falls back to the result's details.
     */
    public constructor(errorResult: IABResult, message: String? = null) : super(
        message ?: errorResult.details
    ) {
        errorResultCode = errorResult
    }

    /**
     * The cause is kept, and the text comes from the result's details.
     */
    public constructor(errorResult: IABResult, throwable: Throwable) : super(
        errorResult.details,
        throwable
    ) {
        errorResultCode = errorResult
    }

    public companion object {
        private const val serialVersionUID = 7032601042938746249L
    }
}
