/*
 * Implements ContentLink by exposing private tagged fields as read-only properties.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.model.ContentLink
import com.jallevo.networking.serialization.ParameterValue
import java.util.Date

public class ImageLink @Keep constructor() : ContentLink {

    @ParameterValue("expires")
    private lateinit var _expirationDate: Date

    @ParameterValue("hosts")
    private lateinit var hosts: List<String>

    @ParameterValue("path")
    private lateinit var path: String

    @ParameterValue("hash")
    private lateinit var hash: String

    @ParameterValue("dwltag")
    private lateinit var _downloadTag: String

    /**
     * Computed once on first access and then cached, one entry per host in hosts order; the path
     * is appended directly after the host, so it must start with its own slash.
     */
    override val urls: List<String> by lazy { hosts.map { host -> "https://$host$path" } }

    override val expirationDate: Date get() = _expirationDate

    override val downloadTag: String get() = _downloadTag
}
