/*
 * Turns the server's product data into payment product objects. create maps a requested Java type
 * to one of the nested read-only adapters, or to the purchase list adapter for a list of
 * purchases. ProductDataAdapter walks a product object key by key. It hands the type and
 * billing-type fields to ProductTypeAdapter and BillingTypeAdapter and keeps every value in
 * nullable locals. After the object closes, the Companion invoke extension at the end checks the
 * required values and picks the GooglePlayProduct subclass from the product type.
 */
package com.jallevo.payments

import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.protocol.SerializationException
import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.TypeAdapterFactory
import com.jallevo.networking.serialization.UnserializableTypeException
import com.jallevo.utils.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GooglePlayProductTypeAdapterFactory : TypeAdapterFactory {

    /**
     * Built once so that create can match a requested List of GooglePlayPurchase by equality
     * rather than by raw class.
     */
    private val productsListType: ParameterizedType = Types.newParameterizedType(MutableList::class.java, GooglePlayPurchase::class.java)

    /**
     * Returns the shared singleton adapter for an exactly matching type, or null for every other
     * type. This includes BillingType, whose adapter is reached only through ProductDataAdapter.
     */
    override fun create(type: Type, transformer: Transformer): TypeAdapter<*>? {
        return when (type) {
            GooglePlayProduct::class.java -> ProductDataAdapter
            ProductType::class.java -> ProductTypeAdapter
            productsListType -> GooglePlayPurchaseListAdapter
            else -> null
        }
    }

    object BillingTypeAdapter : TypeAdapter<BillingType>() {
        override fun deserialize(reader: ProtocolReader): BillingType {
            // Decodes the numeric codes 1 to 4, and any other code makes error() throw
            // IllegalStateException. The Long is narrowed with toInt, which keeps only the low 32
            // bits, so 4294967297 reads as 1 (MONTHLY).
            return when (reader.readNumber().toInt()) {
                1 -> BillingType.MONTHLY
                2 -> BillingType.ANNUAL
                3 -> BillingType.NONRECURRING
                4 -> BillingType.LIFETIME
                else -> error("Unknown billing type.")
            }
        }

        /**
         * Writing is refused for every value, null included.
         */
        override fun serialize(writer: ProtocolWriter?, value: BillingType?) {
            throw UnserializableTypeException(BillingType::class.java)
        }
    }

    object ProductTypeAdapter : TypeAdapter<ProductType>() {
        override fun deserialize(reader: ProtocolReader): ProductType {

            // An unrecognised string does not fail here, unlike an unknown billing code: it maps
            // to UNKNOWN, which later yields GooglePlayProduct.Other.
            return when (reader.readString()) {
                "storage" -> ProductType.STORAGE_PLAN
                "crypto" -> ProductType.CRYPTO
                "passwords" -> ProductType.PASSWORDS
                else -> ProductType.UNKNOWN
            }
        }


        override fun serialize(writer: ProtocolWriter, value: ProductType) {
            throw UnserializableTypeException(ProductType::class.java)
        }
    }

    /**
     * Reads one product object. Keys may come in any order because values are buffered until
     * endObject.
     */
    object ProductDataAdapter : TypeAdapter<GooglePlayProduct>() {
        override fun deserialize(reader: ProtocolReader): GooglePlayProduct {
            // Stored product type data
            var type: ProductType? = null
            // type and the six values from billingType to planId are required, and any of them
            // left null makes the build below throw SerializationException. isTrial and priority
            // may stay null.
            var billingType: BillingType? = null
            var productId: String? = null
            var isActive: Boolean? = null
            var isPurchased: Boolean? = null
            var isAvailable: Boolean? = null
            var planId: Int? = null
            var isTrial: Boolean? = null
            var priority: Int? = null


            // Storage plan optional data
            var quota: Long? = null
            // Read only for storage plans: traffic is filled from the trafficafterbuy key, and a
            // STORAGE_PLAN product lacking quota, traffic or quotaAfterBuy fails to build.
            var traffic: Long? = null
            var quotaAfterBuy: Long? = null
            var allowAddOn: Boolean? = null

            return reader.run {
                beginObject()
                while (hasNext()) {
                    // Each key is read as a string and its value is consumed by the matching
                    // branch. Unknown keys go through skipValue so the reader stays aligned on the
                    // next key. A repeated key overwrites the earlier value.
                    when (readString()) {
                        "type" -> type = ProductTypeAdapter.deserialize(reader)
                        "billingtype" -> billingType = BillingTypeAdapter.deserialize(reader)
                        "productId" -> productId = readString()
                        "active" -> isActive = readBoolean()
                        "available" -> isAvailable = readBoolean()
                        "purchased" -> isPurchased = readBoolean()
                        "planid" -> planId = readNumber().toInt()
                        "is_trial" -> isTrial = readBoolean()
                        "priority" -> priority = readNumber().toInt()
                        "quota" -> quota = readNumber()
                        "trafficafterbuy" -> traffic = readNumber()
                        "quotaafterbuy" -> quotaAfterBuy = readNumber()
                        "addplan" -> allowAddOn = readBoolean()
                        else -> skipValue()
                    }
                }
                endObject()

                // The elvis checks run in argument order, so an object missing both type and
                // productId reports the product type error.
                return@run GooglePlayProduct(
                        type = type
                                ?: throw SerializationException("Product deserialization error. Product type is null."),
                        billingType = billingType
                                ?: throw SerializationException("Product deserialization error. Billing type is null."),
                        productId = productId
                                ?: throw SerializationException("Product deserialization error. Product id is null."),
                        active = isActive
                                ?: throw SerializationException("Product deserialization error. Active is null."),
                        available = isAvailable
                                ?: throw SerializationException("Product deserialization error. Available is null."),
                        purchased = isPurchased
                                ?: throw SerializationException("Product deserialization error. Purchased is null."),
                        planId = planId
                                ?: throw SerializationException("Product deserialization error. Plan id is null."),
                        isTrial = isTrial,
                        priority = priority,
                        quota = quota,
                        traffic = traffic,
                        quotaAfterBuy = quotaAfterBuy,
                        isAddOn = allowAddOn
                )
            }
        }

        override fun serialize(writer: ProtocolWriter?, value: GooglePlayProduct?) {
            throw UnserializableTypeException(GooglePlayProduct::class.java)
        }
    }
}

/**
 * Picks the concrete product from type. STORAGE_PLAN demands quota, traffic and quotaAfterBuy and
 * turns a null isAddOn into false. CRYPTO, PASSWORDS and UNKNOWN drop every storage field. Each
 * branch treats a null isTrial as false and passes priority through, possibly null.
 */
internal operator fun GooglePlayProduct.Companion.invoke(type: ProductType,
                                                         billingType: BillingType,
                                                         productId: String,
                                                         active: Boolean,
                                                         available: Boolean,
                                                         purchased: Boolean,
                                                         planId: Int,
                                                         isTrial: Boolean?,
                                                         priority: Int?,
                                                         quota: Long?,
                                                         traffic: Long?,
                                                         quotaAfterBuy: Long?,
                                                         isAddOn: Boolean?): GooglePlayProduct {


    val isProductTrial = isTrial ?: false

    // Used as an expression without else, so it must cover all four ProductType values, and a new
    // value needs a branch here.
    return when (type) {
        ProductType.STORAGE_PLAN -> {
            // For example, a storage product whose input had quota but no trafficafterbuy passes
            // this check and throws at the traffic check below.
            val productQuota = quota ?: throw SerializationException("Storage plan quota is null.")
            val productTraffic = traffic
                    ?: throw SerializationException("Storage plan traffic is null.")

            val theQuotaAfterBuy = quotaAfterBuy
                    ?: throw SerializationException("Storage quota after buy is null.")

            GooglePlayProduct.Storage(
                    billingType,
                    productId,
                    active,
                    available,
                    purchased,
                    planId,
                    isProductTrial,
                    priority,
                    productQuota,
                    productTraffic,
                    theQuotaAfterBuy,
                    isAddOn ?: false
            )
        }

        ProductType.CRYPTO -> {
            GooglePlayProduct.Crypto(
                    billingType,
                    productId,
                    active,
                    available,
                    purchased,
                    planId,
                    isProductTrial,
                    priority
            )
        }

        ProductType.PASSWORDS -> {
            GooglePlayProduct.Passwords(
                    billingType,
                    productId,
                    active,
                    available,
                    purchased,
                    planId,
                    isProductTrial,
                    priority
            )
        }

        ProductType.UNKNOWN -> {
            GooglePlayProduct.Other(
                    billingType,
                    productId,
                    active,
                    available,
                    purchased,
                    planId,
                    isProductTrial,
                    priority
            )
        }
    }
}
