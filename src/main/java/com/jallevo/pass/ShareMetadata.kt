/*
 * Common read-only view of a share or share request: its user, direction, creation and
 * modification times, and granted permissions.
 */
package com.jallevo.pass

import com.jallevo.Options
import kotlin.time.Instant

sealed interface ShareMetadata {

    enum class Type {
        Request, Share
    }

    val userId: Long

    val direction: Direction

    val dateCreated: Instant

    val dateModified: Instant

    val permissions: Options<SharePermission>
}
