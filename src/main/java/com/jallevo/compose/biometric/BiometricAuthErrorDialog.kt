/*
 * Picks the UI for a failed biometric attempt from the kind of result, and drives enrollment when
 * no biometric is set up. BiometricErrorDialog routes each result to one of these: an immediate
 * dismissal, the enrollment dialog, a dismiss-only lockout dialog, or a generic retry dialog.
 * BiometricEnrollmentDialog opens the system enrollment screen and calls onRetry when that screen
 * returns.
 */
package com.jallevo.compose.biometric

import android.content.ActivityNotFoundException
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallevo.biometric.BiometricAuthResult
import com.jallevo.compose.biometric.R
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.resources.strings.R as Res

@Composable
fun BiometricErrorDialog(
    modifier: Modifier = Modifier, 
    reason: BiometricAuthResult, 
    onRetryClick: (BiometricAuthResult) -> Unit, 
    onDismiss: () -> Unit
) {
    when (reason) {
        // These cases show nothing. The effect is keyed on Unit, so onDismiss runs once when this
        // branch enters composition rather than on every recomposition.
        BiometricAuthResult.Error.NoHardware, 
        BiometricAuthResult.Error.Unavailable, 
        BiometricAuthResult.Cancelled -> LaunchedEffect(Unit) { onDismiss() }
        
        // Retry hands the same NotEnrolled result back to the caller.
        BiometricAuthResult.Error.NotEnrolled -> 
            BiometricEnrollmentDialog(modifier, onRetry = { onRetryClick(reason) }, onDismiss = onDismiss)
        
        // Lockout offers no retry. Its single button and any outside dismissal both call
        // onDismiss. Every other result falls to the next branch, where confirming retries with
        // the same reason.
        BiometricAuthResult.Error.InLockout -> 
            ErrorDialog(
                modifier, 
                title = stringResource(Res.string.error_title), 
                confirmButtonText = stringResource(Res.string.action_dismiss), 
                dismissButtonText = null, 
                text = stringResource(R.string.biometric_unlock_label_error_lockout), 
                onConfirm = onDismiss, 
                onDismissRequest = onDismiss
            )
        
        else ->
            ErrorDialog(
                modifier, 
                title = stringResource(Res.string.error_title), 
                text = stringResource(Res.string.error_description), 
                confirmButtonText = stringResource(Res.string.action_retry), 
                dismissButtonText = stringResource(Res.string.action_dismiss), 
                onConfirm = { onRetryClick(reason) }, 
                onDismissRequest = onDismiss
            )
    }
}

@Composable
fun BiometricEnrollmentDialog(
    modifier: Modifier = Modifier, 
    onRetry: () -> Unit, 
    onDismiss: () -> Unit = {}
) {
    // onResult ignores the result code, so onRetry runs even if the user backs out of settings
    // without enrolling.
    val enrollBiometricsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(), 
        onResult = { onRetry() }
    )
    
    ErrorDialog(
        modifier, 
        title = stringResource(R.string.biometric_unlock_label_error_not_enrolled), 
        text = stringResource(R.string.biometric_unlock_description_error_not_enrolled_prompt), 
        confirmButtonText = stringResource(Res.string.action_setup), 
        dismissButtonText = stringResource(Res.string.action_dismiss), 
        onConfirm = { 
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and later, the extra limits enrollment to authenticators of the
                // BIOMETRIC_STRONG class.
                Intent(Settings.ACTION_BIOMETRIC_ENROLL)
                    .putExtra(
                        Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, 
                        BIOMETRIC_STRONG
                    )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and 29, only fingerprint enrollment is requested.
                Intent(Settings.ACTION_FINGERPRINT_ENROLL)
            } else {
                // Below API 28, the user lands on the general security settings and must find
                // enrollment there.
                Intent(Settings.ACTION_SECURITY_SETTINGS)
            }
            try {
                // launch throws ActivityNotFoundException when no activity on the device handles
                // the intent.
                enrollBiometricsLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                // Fall back to the general settings screen; give up silently if that is missing too.
                try {
                    enrollBiometricsLauncher.launch(Intent(Settings.ACTION_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                }
            }
        }, 
        onDismissRequest = onDismiss
    )
}
