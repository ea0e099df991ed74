/*
 * Data-class implementation of ContentLink that inherits bestUrl from the interface.
 */
package com.jallevo.model

import java.util.Date

data class RealContentLink(
    override val downloadTag: String,
    override val urls: List<String>,
    override val expirationDate: Date,
) : ContentLink
