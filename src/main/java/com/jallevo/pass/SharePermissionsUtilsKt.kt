/*
 * Composable helpers that turn permissions into localized text, and reduce a permission set to its
 * highest-ranked member.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.Options
import com.jallevo.pass.ui.shares.R

@Composable
fun SharePermission.getLabel(): String {
    // Unknown permissions have no string resource and fail here with IllegalStateException, as
    // they do in getDescription.
    return stringResource(
        when (this) {
            SharePermission.CanRead -> R.string.label_can_view
            SharePermission.CanEdit -> R.string.label_can_edit
            is SharePermission.Unknown -> error("Unknown permission $this")
        }
    )
}

@Composable
fun SharePermission.getDescription(): String {
    return stringResource(
        when (this) {
            SharePermission.CanRead -> R.string.description_can_view
            SharePermission.CanEdit -> R.string.description_can_edit
            is SharePermission.Unknown -> error("Unknown permission $this")
        }
    )
}

@Composable
fun Options<SharePermission>.getLabel(): String {
    return singleByPriority().getLabel()
}

/**
 * Edit outranks read: a set holding both yields CanEdit, while an empty set or one with only
 * Unknown entries throws IllegalStateException, as does getLabel on it.
 */
fun Options<SharePermission>.singleByPriority(): SharePermission {
    return if (SharePermission.CanEdit in this) {
        SharePermission.CanEdit
    } else if (SharePermission.CanRead in this) {
        SharePermission.CanRead
    } else {
      error("Cannot handle unknown permissions.")
    }
}
