package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant as ob4

/**
 * Sealed, so every implementation must live in this module and package.
 */
sealed interface ShareMetadata {

    enum class Type {
        Request, Share
    }

    val userId: Long

    val direction: Direction

    val dateCreated: ob4

    val dateModified: ob4

    val permissions: Options<SharePermission>
}
