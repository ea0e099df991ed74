package com.jallevo.pass

import org.koin.core.qualifier.TypeQualifier as ClassStringValue
import org.koin.core.qualifier.Qualifier as StringValue

/**
 * StringValue members come from a ClassStringValue of this object's own class.
 */
object SubscriptionChannels : StringValue by ClassStringValue(SubscriptionChannels::class)
