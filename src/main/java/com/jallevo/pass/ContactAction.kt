/*
 * Defines the menu actions offered for a contact, here a single removal action that supplies its
 * tag, localized title and outlined delete icon.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.MenuAction
import com.jallevo.pass.ui.shares.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete

internal sealed interface ContactAction : MenuAction {
    object Remove : ContactAction

    /**
     * Each when is exhaustive over the sealed interface, so adding an action object stops
     * compiling until every branch covers it.
     */
    override val actionTag: String
        get() = when (this) {
            Remove -> "remove_contact"
        }

    @Composable
    override fun title(): String {
        return when (this) {
            Remove -> stringResource(R.string.label_remove_contact)
        }
    }

    @Composable
    override fun imageVector(): ImageVector {
        return when (this) {
            Remove -> Icons.Outlined.Delete
        }
    }
}
