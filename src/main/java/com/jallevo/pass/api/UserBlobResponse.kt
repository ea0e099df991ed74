/*
 * Response wrapper carrying the list of user blobs read from the userblobs key, next to the base
 * result code and message.
 */
package com.jallevo.pass.api

import androidx.annotation.Keep
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.serialization.ParameterValue
import com.jallevo.pass.UserBlob

class UserBlobResponse : ApiResponse {

    @Keep
    private constructor() : super()

    /**
     * This constructor sets the list at once; after the private one, userBlobs throws on read
     * until it is set.
     */
    constructor(resultCode: Long, message: String?, userBlobs: List<UserBlob>) : super(resultCode, message) {
        this.userBlobs = userBlobs
    }

    @ParameterValue("userblobs")
    lateinit var userBlobs: List<UserBlob>
        private set

}
