package com.jallevo

import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultOptionalArgument
import com.jallevo.navigation.navArg
import com.jallevo.navigation.requireNullabilityMatch

import unnamed.ky4
import unnamed.ms5
import unnamed.wu5

internal val EmailArgument: Argument.Optional<String?> = run {
    val type = wu5.StringType
    // Fails on first access if the type's nullability doesn't match a nullable String.
    requireNullabilityMatch(String::class.java, true, type)
    DefaultOptionalArgument<String?>("email", type, null)
}

fun getEmailArgument(navBackStackEntry: ms5): ky4<String?> = navBackStackEntry.navArg(EmailArgument)
