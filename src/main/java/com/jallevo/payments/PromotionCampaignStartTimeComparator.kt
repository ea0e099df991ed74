package com.jallevo.payments

// Orders promotion campaigns by their start time.
class PromotionCampaignStartTimeComparator<T : Any> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Unchecked casts: comparing anything else throws ClassCastException despite the generic
        // T.
        val first = o1 as PromotionCampaignConfiguration
        val second = o2 as PromotionCampaignConfiguration
        return compareValues(first.startTime, second.startTime)
    }
}
