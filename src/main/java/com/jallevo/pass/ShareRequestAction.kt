/*
 * Defines the menu actions offered on a share request and, for each one, its icon, localized title
 * and fixed tag string. Each of the three members is an exhaustive when over the five objects, so
 * a new action needs a branch in all three.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.MenuAction
import com.jallevo.pass.illustrations.DiscoverTune as discoverTune
import com.jallevo.pass.illustrations.Key as key
import com.jallevo.pass.illustrations.ShareOff as shareOff
import com.jallevo.pass.ui.shares.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close

sealed interface ShareRequestAction : MenuAction {
    object UnlockShareRequest : ShareRequestAction

    object DeclineIncomingShareRequest : ShareRequestAction

    object CancelOutgoingShareRequest : ShareRequestAction

    object ManageAccess : ShareRequestAction

    object NewSecureCode : ShareRequestAction

    /**
     * UnlockShareRequest and NewSecureCode both show the key illustration; only
     * DeclineIncomingShareRequest uses a Material icon.
     */
    @Composable
    override fun imageVector(): ImageVector {
        return when (this) {
            UnlockShareRequest -> PCloudPassIllustrations.key
            DeclineIncomingShareRequest -> Icons.Outlined.Close
            CancelOutgoingShareRequest -> PCloudPassIllustrations.shareOff
            ManageAccess -> PCloudPassIllustrations.discoverTune
            NewSecureCode -> PCloudPassIllustrations.key
        }
    }

    @Composable
    override fun title(): String {
        return stringResource(
            when (this) {
                UnlockShareRequest -> R.string.label_access
                DeclineIncomingShareRequest -> R.string.action_decline
                CancelOutgoingShareRequest -> R.string.label_cancel_share_request
                ManageAccess -> R.string.label_manage_share_access
                NewSecureCode -> R.string.label_new_secure_code
            }
        )
    }

    /**
     * The tag for UnlockShareRequest reads as accept, and the tag for ManageAccess is the only one
     * naming the share request access, so these strings cannot be derived from the object names.
     */
    override val actionTag: String
        get() = when (this) {
            UnlockShareRequest -> "accept_share_request"
            DeclineIncomingShareRequest -> "decline_share_request"
            CancelOutgoingShareRequest -> "cancel_share_request"
            ManageAccess -> "manage_share_request_access"
            NewSecureCode -> "new_secure_code"
        }
}
