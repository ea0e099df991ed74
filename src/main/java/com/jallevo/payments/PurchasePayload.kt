/*
 * Holds a purchase's user, product type, micro price and currency, and converts it to and from a
 * flat JSON object keyed by the companion constants. Output from toJson, read back by fromJson,
 * yields the same field values.
 */
package com.jallevo.payments

import org.json.JSONException
import org.json.JSONObject

/**
 * Purchase details serialized to and from JSON.
 */
internal class PurchasePayload(
    val userId: Long,
    val userEmail: String,
    val productType: String,
    val productMicroPrice: Long,
    val currencyISOCode: String
) {

    @Throws(JSONException::class)
    fun toJson(): String {
        val json = JSONObject()
        json.put(KEY_USERID, userId)
        json.put(KEY_USER_LABEL, userEmail)
        json.put(KEY_PRODUCT_TYPE, productType)
        json.put(KEY__MICRO_PRICE, productMicroPrice)
        json.put(KEY_CURRENCY_ISO_CODE, currencyISOCode)
        return json.toString()
    }

    companion object {
        private const val KEY_USERID = "userid"
        private const val KEY_USER_LABEL = "email"
        private const val KEY_PRODUCT_TYPE = "product_type"
        private const val KEY__MICRO_PRICE = "product_micro_price"
        private const val KEY_CURRENCY_ISO_CODE = "currency_iso_code"

        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json: String): PurchasePayload {
            val jsonObject = JSONObject(json)
            // userId is required, because getLong throws JSONException when the key is missing or
            // not numeric. The other fields are read with fallbacks.
            val userId = jsonObject.getLong(KEY_USERID)
            val userEmail = jsonObject.optString(KEY_USER_LABEL, null)
            val productType = jsonObject.optString(KEY_PRODUCT_TYPE, null)
            // A missing micro price reads as 0.
            val productMicroPrice = jsonObject.optLong(KEY__MICRO_PRICE)
            val currencyISOCode = jsonObject.optString(KEY_CURRENCY_ISO_CODE, null)
            return PurchasePayload(
                userId,
                userEmail,
                productType,
                productMicroPrice,
                currencyISOCode
            )
        }
    }
}
