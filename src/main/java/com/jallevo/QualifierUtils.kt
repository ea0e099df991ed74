package com.jallevo

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier

/**
 * Joins two Koin qualifiers into one, so `Global + Preferences` names a definition apart from
 * both `Global` and `Preferences`.
 */
operator fun Qualifier.plus(other: Qualifier): Qualifier = StringQualifier("${value}+${other.value}")
