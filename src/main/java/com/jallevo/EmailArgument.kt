/*
 * Declares an optional, nullable string navigation argument keyed "email" with null as its
 * default, plus an accessor returning it as a Lazy from a back stack entry.
 */
package com.jallevo

import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultOptionalArgument
import com.jallevo.navigation.navArg
import com.jallevo.navigation.requireNullabilityMatch

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType

internal val EmailArgument: Argument.Optional<String?> = run {
    val type = NavType.StringType
    requireNullabilityMatch(String::class.java, true, type)
    DefaultOptionalArgument<String?>("email", type, null)
}

val NavBackStackEntry.emailArgument: Lazy<String?> get() = navArg(EmailArgument)
