/*
 * Exception carrying an integer error code and an origin label; its message reads "origin -
 * code:detail", with a placeholder when the detail is null.
 */
package com.jallevo.networking.api

open class ApiException @JvmOverloads constructor(
    val errorCode: Int,
    detailMessage: String? = null,
    val origin: String = ORIGIN_UNKNOWN
) : Exception("$origin - $errorCode:${detailMessage ?: NO_MESSAGE}") {

    @JvmOverloads
    constructor(errorCode: Long, detailMessage: String? = null, origin: String = ORIGIN_UNKNOWN) : this(errorCode.toInt(), detailMessage, origin)

    override fun toString(): String {
        return message!!
    }

    /**
     * Compares exact class, errorCode and origin only; the detail message is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ApiException

        if (errorCode != other.errorCode) return false
        if (origin != other.origin) return false

        return true
    }

    override fun hashCode(): Int {
        var result = errorCode
        result = 31 * result + origin.hashCode()
        return result
    }

    companion object {
        const val NO_MESSAGE = "<no message>"
        const val ORIGIN_UNKNOWN = "unknown"
    }
}
