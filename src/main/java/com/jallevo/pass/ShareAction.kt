/*
 * Defines the three menu actions for a share, each giving a tag, a localized title and an icon
 * through exhaustive matching on the sealed type.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.jallevo.compose.MenuAction
import androidx.compose.ui.res.stringResource as string
import com.jallevo.pass.illustrations.DiscoverTune as discoverTune
import com.jallevo.pass.illustrations.ShareOff as shareOff
import com.jallevo.pass.ui.shares.R

sealed interface ShareAction : MenuAction {

    object StopOutgoing : ShareAction

    object StopIncoming : ShareAction

    object ManageAccess : ShareAction

    /**
     * Each object maps to its own tag string, and the exhaustive match means a new action fails to
     * compile until it gets one.
     */
    override val actionTag: String
        get() = when (this) {
            StopOutgoing -> "stop_outgoing_share"
            StopIncoming -> "stop_incoming_share"
            ManageAccess -> "manage_share_access"
        }

    @Composable
    override fun title(): String {
        return when (this) {
            // Both stop actions share one label and one icon, so only the tag tells them apart.
            StopOutgoing,
            StopIncoming -> string(id = R.string.label_cancel_share)

            ManageAccess -> string(id = R.string.label_manage_share_access)
        }
    }

    @Composable
    override fun imageVector(): ImageVector {
        return when (this) {
            StopOutgoing,
            StopIncoming -> PCloudPassIllustrations.shareOff

            ManageAccess -> PCloudPassIllustrations.discoverTune
        }
    }
}
