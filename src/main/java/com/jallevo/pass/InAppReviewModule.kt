/*
 * Koin module with two singletons for in-app reviews: properties backed by SharedPreferences
 * through the resource provider, and a controller built from those properties plus a config.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.account.getResourceProvider
import com.jallevo.features.PropertyProvider
import com.jallevo.features.RuntimeProperties
import com.jallevo.review.DisplayInAppReviewPrompt
import com.jallevo.review.InAppReviewConfig
import com.jallevo.review.InAppReviewController
import com.jallevo.review.InAppReviewPromptCooldown
import com.jallevo.review.InAppReviewProperties
import com.jallevo.review.InAppReviewsEnabled
import org.koin.dsl.module

val inAppReviewModule = module {
    single {
        InAppReviewProperties(getResourceProvider<String, SharedPreferences>())
    }
    // The three config values come from RuntimeProperties through PropertyProvider.get, evaluated
    // when Koin first creates this singleton.
    single {
        InAppReviewController(
            get<InAppReviewProperties>(),
            InAppReviewConfig(
                PropertyProvider.get(RuntimeProperties, InAppReviewsEnabled),
                PropertyProvider.get(RuntimeProperties, DisplayInAppReviewPrompt),
                PropertyProvider.get(RuntimeProperties, InAppReviewPromptCooldown),
            )
        )
    }
}
