package com.jallevo

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

/**
 * Object containing the access token value.
 */
object AccessToken : Qualifier by TypeQualifier(AccessToken::class)
