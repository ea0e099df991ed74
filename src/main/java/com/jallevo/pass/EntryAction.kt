/*
 * Defines the closed set of actions a user can take on an entry, and gives each one the tag, icon
 * and localized title that MenuAction asks for. The three members each switch over every variant.
 * Adding a variant therefore means extending all three when blocks, or the code will not compile.
 * Copy variants share one icon and get their tag from the field they target, but each has its own
 * label. The tag icon is built lazily by a private helper and kept in a file-level cache.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.MenuAction
import com.jallevo.pass.illustrations.ShareOff as shareOff
import com.jallevo.pass.ui.entries.common.R
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Share

sealed interface EntryAction : MenuAction {

    sealed interface Copy : EntryAction {
        object Username : Copy
        object Password : Copy
        object CardNumber : Copy
        object CardExpirationDate : Copy
        object SecureNote : Copy

        companion object
    }

    object Remove : EntryAction
    object ManageTags : EntryAction
    object Edit : EntryAction
    object Share : EntryAction
    object CancelShare : EntryAction

    /**
     * Tags are plain strings, so they must stay distinct across variants. Every Copy variant goes
     * through copyActionTag, keyed by the field that getTargetField returns.
     */
    override val actionTag: String
        get() = when (this) {
            is Copy -> {
                copyActionTag(this.getTargetField())
            }

            is Edit -> "edit_entry"
            ManageTags -> "manage_tags"
            Remove -> "remove_entry"
            Share -> "share"
            CancelShare -> "cancel_share"
        }

    @Composable
    override fun imageVector(): ImageVector {
        // Only ManageTags needs a hand-built vector. The others come from the Material outlined
        // icons or the illustrations set.
        return when (this) {
            is Copy -> Icons.Outlined.ContentCopy
            Share -> Icons.Outlined.Share
            is Edit -> Icons.Outlined.Edit
            Remove -> Icons.Outlined.Delete
            ManageTags -> manageTagsIcon()
            CancelShare -> PCloudPassIllustrations.shareOff
        }
    }

    @Composable
    override fun title(): String {
        // Each branch only picks a resource id, and the string is read once at the end. Copy
        // variants are matched one by one here because each has its own label.
        val labelRes = when (this) {
            is Copy.CardNumber -> R.string.label_copy_card_number
            is Copy.CardExpirationDate -> R.string.label_copy_expiration_date
            is Copy.Password -> R.string.label_copy_password
            is Copy.SecureNote -> R.string.label_copy_note
            is Copy.Username -> R.string.label_copy_email
            is Edit -> R.string.label_edit
            is Remove -> R.string.label_remove
            is Share -> R.string.label_share
            is CancelShare -> R.string.label_cancel_share
            is ManageTags -> R.string.label_manage_tags
        }
        return stringResource(id = labelRes)
    }

}

// Builds the outlined "sell" (tag) icon on first use and caches it.
private fun manageTagsIcon(): ImageVector {
    // Returns the cached vector if there is one. Otherwise it builds the vector in a 24 by 24
    // viewport, stores it in _manageTagsIcon through also, and returns it, so later calls reuse
    // the same instance.
    return _manageTagsIcon ?: ImageVector.Builder(
        name = "Outlined.Sell",
        defaultWidth = 24.0.dp,
        defaultHeight = 24.0.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        path(
            fill = SolidColor(Color.Black),
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f
        ) {
            // Traces the outer tag outline, then a second closed subpath inside it. Together they
            // leave only the outlined border filled.
            moveTo(21.41f, 11.41f)
            lineToRelative(-8.83f, -8.83f)
            curveTo(12.21f, 2.21f, 11.7f, 2f, 11.17f, 2f)
            horizontalLineTo(4f)
            curveTo(2.9f, 2f, 2f, 2.9f, 2f, 4f)
            verticalLineToRelative(7.17f)
            curveToRelative(0f, 0.53f, 0.21f, 1.04f, 0.59f, 1.41f)
            lineToRelative(8.83f, 8.83f)
            curveToRelative(0.78f, 0.78f, 2.05f, 0.78f, 2.83f, 0f)
            lineToRelative(7.17f, -7.17f)
            curveTo(22.2f, 13.46f, 22.2f, 12.2f, 21.41f, 11.41f)
            close()
            moveTo(12.83f, 20f)
            lineTo(4f, 11.17f)
            verticalLineTo(4f)
            horizontalLineToRelative(7.17f)
            lineTo(20f, 12.83f)
            lineTo(12.83f, 20f)
            close()
        }
        path(
            fill = SolidColor(Color.Black),
            strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1f
        ) {
            // Draws the tag hole. It moves 1.5 left of the point 6.5,6.5, then joins two half arcs
            // of radius 1.5, each spanning 3 units, into a full circle.
            moveTo(6.5f, 6.5f)
            moveToRelative(-1.5f, 0f)
            arcToRelative(1.5f, 1.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, 3f, 0f)
            arcToRelative(1.5f, 1.5f, 0f, isMoreThanHalf = true, isPositiveArc = true, -3f, 0f)
        }
    }.build().also { _manageTagsIcon = it }
}

/**
 * File-level cache shared by every call to manageTagsIcon. It stays null until the first build.
 */
private var _manageTagsIcon: ImageVector? = null
