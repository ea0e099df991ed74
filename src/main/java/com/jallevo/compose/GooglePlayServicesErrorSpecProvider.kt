/*
 * Turns the device's Google Play services status into an error screen spec. invoke ignores the
 * throwable and asks GoogleApiAvailability for the status. It returns null on success and for
 * codes outside the four it handles; otherwise buildSpec picks the texts and an optional action
 * from string resources. For missing, outdated or disabled services, the action wraps the
 * resolution intent in a PendingIntent and passes it to onResolvableError when tapped.
 */
package com.jallevo.compose

import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.jallevo.compose.imagevectors.PlayStore
import com.jallevo.compose.playservice.R

/*
 * An ErrorStateSpec.Provider for Google Play services availability errors. For resolvable errors
 * the action invokes the specified callback and passes the resolution intent.
 */
class GooglePlayServicesErrorSpecProvider(
    private val context: Context,
    private val onResolvableError: (resolution: PendingIntent) -> Unit
) : ErrorStateSpec.Provider {

    /**
     * Fetched on first access, so getInstance is not called until the first invoke.
     */
    private val googleApiAvailability: GoogleApiAvailability by lazy {
        defaultGoogleApiAvailability()
    }

    private fun buildSpec(errorType: Int): ErrorStateSpec? {
        // Starts from the invalid-services texts with no action; the when below overrides them per
        // status, and SERVICE_INVALID keeps these defaults.
        var actionRes: Int? = null
        var titleRes = R.string.title_invalid_google_play
        var subtitleRes = R.string.subtitle_invalid_google_play_services
        when (errorType) {
            ConnectionResult.SERVICE_MISSING -> {
                titleRes = R.string.title_install_google_play_services
                subtitleRes = R.string.subtitle_install_google_play_services
                actionRes = com.jallevo.resources.strings.R.string.action_install
            }

            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> {
                titleRes = R.string.title_update_google_play_services
                subtitleRes = R.string.subtitle_update_google_play_services
                actionRes = com.jallevo.resources.strings.R.string.action_update
            }

            ConnectionResult.SERVICE_DISABLED -> {
                titleRes = R.string.title_enable_google_play_services
                subtitleRes = R.string.subtitle_enable_google_play_services
                actionRes = com.jallevo.resources.strings.R.string.action_enable
            }

            ConnectionResult.SERVICE_INVALID -> {
                // Provide default values.
            }
        }

        val title: String = context.getString(titleRes)
        val subtitle = context.getString(subtitleRes)
        val image = CommonIllustrations.PlayStore
        // Null when no action applies, which matches the null callback left in actionCallback for
        // that case.
        val actionName = actionRes?.let(context::getString)
        var actionCallback: (() -> Unit)? = null
        if (actionRes != null) {
            // May return null when no resolution exists for this status, hence the safe call
            // below.
            val intents = googleApiAvailability.getErrorResolutionIntent(
                context,
                errorType,
                null
            )
            val pendingIntent: PendingIntent? = intents?.let {
                // The fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
                // PendingIntent and replace its extras, and FLAG_IMMUTABLE keeps the receiver from
                // changing the intent.
                PendingIntent.getActivity(
                    context,
                    PENDING_REQUEST_CODE,
                    it,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // The lambda captures the PendingIntent built here, so a tap hands over this call's
            // intent rather than building a new one.
            actionCallback = if (pendingIntent != null) {
                {
                    onResolvableError(pendingIntent)
                }
            } else {
                null
            }
        }

        return ErrorStateSpec(
            title = title,
            message = subtitle,
            imageVector = image,
            useImageTint = false,
            actionName = actionName,
            onActionClick = actionCallback
        )
    }

    override fun invoke(throwable: Throwable): ErrorStateSpec? {
        // The status is read again on every call, so the spec follows the current device state.
        val errorType = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (errorType == ConnectionResult.SUCCESS) {
            return null
        }
        return when (errorType) {
            ConnectionResult.SERVICE_MISSING,
            ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED,
            ConnectionResult.SERVICE_DISABLED,
            ConnectionResult.SERVICE_INVALID -> {
                buildSpec(errorType)
            }

            else -> {
                null
            }
        }
    }

    companion object {
        private const val PENDING_REQUEST_CODE = 1

        private fun defaultGoogleApiAvailability(): GoogleApiAvailability {
            return GoogleApiAvailability.getInstance()
        }
    }
}
