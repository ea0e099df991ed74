/*
 * Declares the sharing endpoints as annotated interface methods: each @Method names a server path,
 * and each @Parameter names a request key. Sharing and share changes are sent with a timestamp and
 * signature. Key exchange goes through start, update and finish calls, with decline and cancel
 * carrying only a user id. listShares is the one call that returns a typed body, which is decoded
 * with the adapters registered in sharesApiModule.
 */
package com.jallevo.pass.api

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.api.RequestBody
import com.jallevo.pass.EncryptedData
import okio.ByteString

interface SharesApi {

    /**
     * Sends the personal key and its signature for a single entry; the email is sent unless
     * skipEmail is true, since nomail defaults to false.
     */
    @Method(ApiMethods.ShareEntry)
    fun shareEntry(
        @Parameter("entryid") entryId: Long,
        @Parameter("userid") userId: Long,
        @Parameter("personalkey") personalKey: ByteString,
        @Parameter("personalkeysign") personalKeySignature: ByteString,
        @Parameter("permissions") permissions: Long,
        @Parameter("nomail") skipEmail: Boolean = false,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    @Method(ApiMethods.SendShareEmail)
    fun sendShareEmail(
        @Parameter("userid") userId: Long,
        @Parameter("entryid") entryId: Long
    ): Call<ApiResponse>

    /**
     * Start and update take identical parameters and differ only in the method path; the encrypted
     * payload goes in the request body.
     */
    @Method(ApiMethods.StartKeyExchange)
    fun startKeysExchange(
        @Parameter("userid") userId: Long,
        @Parameter("entryids") entryIds: List<Long>,
        @Parameter("permissions") permissions: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString,
        @RequestBody data: EncryptedData
    ): Call<ApiResponse>

    @Method(ApiMethods.UpdateKeyExchange)
    fun updateKeysExchange(
        @Parameter("userid") userId: Long,
        @Parameter("entryids") entryIds: List<Long>,
        @Parameter("permissions") permissions: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString,
        @RequestBody data: EncryptedData
    ): Call<ApiResponse>

    /**
     * Entry ids, personal keys and key signatures go as three separate list parameters, next to
     * the sender and receiver signatures.
     */
    @Method(ApiMethods.FinishKeyExchange)
    fun finishKeysExchange(
        @Parameter("userid") userId: Long,
        @Parameter("sendersignature") senderSignature: ByteString,
        @Parameter("receiversignature") receiverSignature: ByteString,
        @Parameter("entryids") entryIds: List<Long>,
        @Parameter("personalkeys") personalKeys: List<ByteString>,
        @Parameter("personalkeysignatures") personalKeySignatures:  List<ByteString>,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    /**
     * These two paths are written inline rather than taken from ApiMethods.
     */
    @Method("share/declineexchangekeys")
    fun declineKeysExchange(
        @Parameter("userid") userId: Long,
    ): Call<ApiResponse>

    @Method("share/cancelexchangekeys")
    fun cancelKeysExchange(
        @Parameter("userid") userId: Long,
    ): Call<ApiResponse>

    @Method(ApiMethods.ChangeShare)
    fun updateShare(
        @Parameter("entryid") entryId: Long,
        @Parameter("userid") userId: Long,
        @Parameter("permissions") permissions: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    @Method(ApiMethods.StopShare)
    fun stopShare(
        @Parameter("entryid") entryId: Long,
        @Parameter("userid") userId: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString
    ): Call<ApiResponse>

    /**
     * The response's shares and share requests are decoded by the EntryShare and EntryShareRequest
     * adapters bound to the account.
     */
    @Method("share/list")
    fun listShares(): Call<SharesResponse>


    /**
     * Annotation arguments must be compile-time constants, so these paths are const vals.
     */
    object ApiMethods {

        const val SendShareEmail = "share/sendsharemail"
        const val ShareEntry = "entry/share"
        const val StartKeyExchange = "share/startexchangekeys"
        const val UpdateKeyExchange = "share/updateexchangekeys"
        const val FinishKeyExchange = "share/finishexchangekeys"
        const val ChangeShare = "share/change"
        const val StopShare = "share/stop"

    }
}
