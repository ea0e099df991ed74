/*
 * Defines the numeric plan ids and maps each known id to its plan name string.
 */
package com.jallevo.payments

import androidx.annotation.IntDef

object PaymentPlans {

    const val UNKNOWN = -1
    const val PREMIUM: Int = 1
    const val PREMIUM_PLUS : Int = 3
    const val CRYPTO : Int = 101

    @IntDef(value = [UNKNOWN, PREMIUM, PREMIUM_PLUS, CRYPTO])
    @Retention(AnnotationRetention.SOURCE)
    annotation class PlanId

    /**
     * UNKNOWN and any unlisted id give null; the source-only PlanId annotation just lets lint flag
     * other integers passed here.
     */
    fun getPlanName(@PlanId planId: Int): String? {
        return when (planId) {
            PREMIUM -> "premium"
            PREMIUM_PLUS -> "premium-plus"
            CRYPTO -> "crypto"
            else -> null
        }
    }
}
