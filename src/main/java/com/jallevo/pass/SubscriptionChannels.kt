package com.jallevo.pass

import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier members come from a TypeQualifier of this object's own class.
 */
object SubscriptionChannels : Qualifier by TypeQualifier(SubscriptionChannels::class)
