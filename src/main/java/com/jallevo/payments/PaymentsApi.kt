/*
 * Declares the remote payment and promotion calls. Each @Method names the endpoint and each
 * @Parameter the request field, and every function returns a Call typed by its expected response.
 * Defaults such as altresponse and os set to 1 are sent unless a caller overrides them.
 */
package com.jallevo.payments

import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call
import com.jallevo.networking.api.Method
import com.jallevo.networking.api.Parameter

internal interface PaymentsApi {

    @Method("listgoogleplayplans")
    fun getPaymentPlans(@Parameter("types") types: Set<String>? = null): Call<PlayProductsApiResponse>

    /**
     * Takes the Google Play subscription id, purchase token and an optional order id; acknowledge
     * is sent exactly as the caller passes it.
     */
    @Method("paygoogleplay")
    fun submitGooglePlayPayment(
            @Parameter("subscriptionid") googlePlaySku: String,
            @Parameter("token") paymentToken: String,
            @Parameter("orderid") orderId: String?,
            @Parameter("acknowledge") acknowledge: Boolean
    ): Call<ApiResponse>

    @Method("listgoogleplaypurchases")
    fun getSubmittedGooglePlayPayments(): Call<PlayPurchasesResponse>

    @Method("promo/getpromoforandroid")
    fun getPromotionInfo(
            @Parameter("channelid") promotionId: String,
            @Parameter("language") language: String?,
            @Parameter("altresponse") alterResponse: Int = 1
    ): Call<PromotionConfigurationResponse>

    @Method("getpromoofferformobile")
    fun getPromotionsInfo(
            @Parameter("language") language: String?,
            @Parameter("os") os: Int = 1
    ): Call<PromotionConfigurationsResponse>

    @Method("dismisspromoofferformobile")
    fun dismissPromotion(
            @Parameter("channelid") promotionId: String,
            @Parameter("label") promotionLabel: String,
            @Parameter("dismissafterpurchase") dismissAfterPurchase: Boolean,
            @Parameter("os") os: Int = 1
    ): Call<ApiResponse>

}
