/*
 * Reports a failed share action through closeAction with the shares module's error string.
 */
package com.jallevo.pass

import android.content.Context

import androidx.navigation.NavController
import com.jallevo.pass.ui.shares.R

internal fun NavController.showShareActionError(context: Context) {
    closeAction(context, R.string.label_error_performing_share_action)
}
