/*
 * Declares the server endpoints for entries and user blobs. Each method names its API path through
 * @Method, its request parameters through @Parameter and its typed response. EncryptedData
 * payloads travel in the request body. Calls that change data also send a timestamp and a
 * signature.
 */
package com.jallevo.pass.api

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter
import com.jallevo.networking.api.RequestBody
import com.jallevo.pass.EncryptedData
import okio.ByteString

internal interface EntriesApi {

    /**
     * Delete and edit address an existing entry by entryid. Add instead sends the personal key and
     * its signature, and gets back the new entry's properties.
     */
    @Method(ApiMethods.DeleteEntry)
    fun deleteEntry(
        @Parameter("entryid") entryId: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString
    ): Call<EntryMetadataResponse>

    @Method(ApiMethods.AddEntry)
    fun addEntry(
        @Parameter("personalkey") personalKey: ByteString,
        @Parameter("personalkeysign") personalKeySignature: ByteString,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString,
        @RequestBody data: EncryptedData,
    ): Call<CreateEntryMetadataResponse>

    @Method(ApiMethods.EditEntry)
    fun editEntry(
        @Parameter("entryid") entryId: Long,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("signature") signature: ByteString,
        @RequestBody data: EncryptedData,
    ): Call<EntryMetadataResponse>

    @Method("entry/list")
    fun listEntries(
        @Parameter("entryids") entryIds: Iterable<Long>? = null,
        @Parameter("offset") offset: Long? = null,
        @Parameter("limit") limit: Long? = null,
    ): Call<BackendEntryRecordsResponse>

    /**
     * Uses the same entry/list path as listEntries. The default filterentry requests only the id,
     * modified time, sharing and permission flags, ownership and sha256, so the reply fits
     * EntryModificationStatsResponse.
     */
    @Method("entry/list")
    fun listEntriesModificationStats(
        @Parameter("entryids") entryIds: Iterable<Long>? = null,
        @Parameter("filterentry") _filter: String? = "id,modified,isshared,canread,canmodify,candelete,canstopshare,ismine,sha256",
    ): Call<EntryModificationStatsResponse>

    @Method(ApiMethods.GetBlob)
    fun getUserBlob(
        @Parameter("types") type: Set<String>
    ): Call<UserBlobResponse>

    @Method(ApiMethods.SetBlob)
    fun setUserBlob(
        @RequestBody data: EncryptedData,
        @Parameter("signature") signature: ByteString,
        @Parameter("timestamp") timestamp: Long,
        @Parameter("type") type: Set<String>,
        @Parameter("oldsha256") oldSha256: String? = null,
    ): Call<ApiResponse>

    object ApiMethods {
        const val AddEntry = "entry/add"
        const val EditEntry = "entry/edit"
        const val DeleteEntry = "entry/delete"
        const val GetBlob = "userblobs/list"
        const val SetBlob = "userblobs/set"
    }

    /**
     * Values for the type sets passed to getUserBlob and setUserBlob.
     */
    object UserBlobTypes {
        const val Tags = "tags"
    }
}
