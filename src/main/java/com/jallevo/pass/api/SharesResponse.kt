/*
 * Response holding share requests and shares for the list call. Either list may be null when its
 * key is absent. The component functions turn both into non-null lists for destructuring.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest

class SharesResponse : ApiResponse {

    @ParameterValue("sharerequests")
    var shareRequests: List<EntryShareRequest>? = null
        private set

    @ParameterValue("shares")
    var shares: List<EntryShare>? = null
        private set

    @Keep
    private constructor() : super()

    constructor(
        resultCode: Long,
        message: String?,
        shareRequests: List<EntryShareRequest>? = null,
        shares: List<EntryShare>? = null
    ) : super(resultCode, message) {
        this.shareRequests = shareRequests
        this.shares = shares
    }

    /**
     * Supports val (requests, shares) = response. check throws IllegalStateException when the call
     * failed, and a null list becomes empty.
     */
    operator fun component1(): List<EntryShareRequest> {
        check(isSuccessful())
        return shareRequests ?: emptyList()
    }

    /**
     * Same rule as component1: only valid on success, and null gives an empty list.
     */
    operator fun component2(): List<EntryShare> {
        check(isSuccessful())
        return shares ?: emptyList()
    }
}
