package com.jallevo.pass

import org.koin.core.qualifier.TypeQualifier as ClassStringValue
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier members come from a ClassStringValue of this object's own class.
 */
object SubscriptionChannels : Qualifier by ClassStringValue(SubscriptionChannels::class)
