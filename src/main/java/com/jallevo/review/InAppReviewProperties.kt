/*
 * Stores the time of the last review prompt in the rate_the_app_properties preferences, reading
 * through read() and writing through edit() followed by commit().
 */
package com.jallevo.review

import android.content.SharedPreferences
import com.jallevo.SharedPreferencesContainer
import com.jallevo.account.ResourceProvider

class InAppReviewProperties(sharedPrefsProvider: ResourceProvider<String, SharedPreferences>) :
     SharedPreferencesContainer<InAppReviewProperties>("rate_the_app_properties", sharedPrefsProvider) {
    companion object {
        /**
         * Returned by the getter when no timestamp has been stored yet.
         */
        const val TIME_NEVER = Long.MIN_VALUE
        private const val KEY_RATE_TIMESTAMP = "last_rate_the_App_timestamp"
    }

    var lastRatePromptTimestamp: Long
    get() = read().getLong(KEY_RATE_TIMESTAMP, TIME_NEVER)
    set(value) { edit().apply {
        putLong(KEY_RATE_TIMESTAMP, value)
    }.commit() }
}
