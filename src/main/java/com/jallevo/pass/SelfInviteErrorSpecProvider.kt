/*
 * Maps a failure to one prebuilt error-state spec when it carries API error 2022, and returns null
 * for every other throwable.
 */
package com.jallevo.pass

import android.content.Context
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.shares.R

class SelfInviteErrorSpecProvider(context: Context) : ErrorStateSpec.Provider {

    /**
     * The strings are read once, when the provider is created.
     */
    private val errorSpec = ErrorStateSpec(
        context.getString(R.string.label_error_self_invite),
        context.getString(R.string.description_error_self_invite),
        imageVector = PCloudPassIllustrations.Warning
    )

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        return if (throwable.hasApiError(2022)) {
            errorSpec
        } else {
            null
        }
    }

}
