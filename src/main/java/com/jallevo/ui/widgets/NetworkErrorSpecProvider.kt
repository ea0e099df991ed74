/*
 * Supplies a "no internet connection" spec whenever PCloudIOUtils.isNetworkError accepts the
 * throwable, whatever the device's actual connection state. The action is optional: with the
 * default nulls, the spec has no action name and no click handler.
 */
package com.jallevo.ui.widgets

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.warning
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.PCloudIOUtils

class NetworkErrorSpecProvider(
    context: Context,
    actionName: String? = null,
    onActionClick: (() -> Unit)? = null,
) : ErrorStateSpec.Provider {
    private val networkStateSpec = ErrorStateSpec(
        title = context.getString(R.string.title_no_internet_connection),
        message = context.getString(R.string.subtitle_no_internet_connection),
        imageVector = PCloudPassIllustrations.warning,
        actionName = actionName,
        onActionClick = onActionClick
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // takeIf returns the single prebuilt spec when the check passes, and null otherwise.
        return networkStateSpec.takeIf { PCloudIOUtils.isNetworkError(throwable) }
    }
}
