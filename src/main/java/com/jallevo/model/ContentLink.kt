/*
 * A download link whose bestUrl is its first URL; empty urls throws.
 */
package com.jallevo.model

import java.util.Date

interface ContentLink {
    val downloadTag: String
    val urls: List<String>
    val expirationDate: Date
    val bestUrl: String
        get() {
            return urls.first()
        }
}
