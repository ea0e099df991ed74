/*
 * Exposes update progress as a state flow alongside two suspend actions, and lets callers build
 * the default implementation with InAppUpdateController(...) as if calling a constructor.
 */
package com.jallevo.inappupdate

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.flow.StateFlow

interface InAppUpdateController {

    val inAppUpdateState: StateFlow<InAppUpdateState>

    suspend fun startInAppUpdateFlow(activity: Activity)

    suspend fun requestCompleteUpdate()

    companion object {

        // Forwards every argument by name to DefaultInAppUpdateController; logUnexpectedErrors
        // defaults to true, and onDownloadComplete comes last so it can be passed as a trailing
        // lambda.
        operator fun invoke(
            context: Context,
            currentVersionCode: Int,
            config: InAppUpdateConfig,
            logUnexpectedErrors: Boolean = true,
            onDownloadComplete: () -> Unit,
        ): InAppUpdateController {
            return DefaultInAppUpdateController(
                context = context,
                currentVersionCode = currentVersionCode,
                config = config,
                onDownloadComplete = onDownloadComplete,
                logUnexpectedErrors = logUnexpectedErrors,
            )
        }
    }
}
