/*
 * Shows a biometric prompt from Compose and ties it to the hosting activity's lifecycle. The
 * composable walks the context up to a FragmentActivity, then builds a BiometricPrompt and its
 * PromptInfo once per key. It registers a lifecycle observer that starts authentication on resume
 * and reports a cancel error on stop. Results reach the caller only through the supplied
 * authCallback.
 */
package com.jallevo.compose.biometric

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.ExecutorCompat
import androidx.fragment.app.FragmentActivity

@Composable
fun BiometricAuthPrompt(
    title: String,
    subtitle: String,
    negativeButtonText: String,
    authCallback: BiometricPrompt.AuthenticationCallback,
    cryptoObject: BiometricPrompt.CryptoObject? = null
) {
    val context = LocalContext.current

    // Fails fast with IllegalStateException when the composition is not hosted in a
    // FragmentActivity, which BiometricPrompt takes as its host.
    val fragmentActivity = remember(context, calculation = {
        val activity = checkNotNull(context.findActivityOrNull()) { "No hosting activity found." }
        check(activity is FragmentActivity) { "Host Activity(${activity.localClassName}) is not a subclass of FragmentActivity." }
        activity
    })

    // Rebuilt whenever the activity or the callback instance changes, so a new callback object per
    // recomposition creates a new prompt.
    val biometricPrompt = remember(fragmentActivity, authCallback) {
        // Deliver the authentication callbacks on the main thread.
        val executor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fragmentActivity.mainExecutor
        } else {
            // Activity.getMainExecutor exists only from API 28, so older devices wrap a Handler on
            // the main looper as an Executor.
            ExecutorCompat.create(Handler(fragmentActivity.mainLooper))
        }

        BiometricPrompt(
            fragmentActivity,
            executor,
            authCallback,
        )
    }

    val promptInfo = remember(biometricPrompt) {
        BiometricPrompt.PromptInfo.Builder().apply {
            setTitle(title)
            setSubtitle(subtitle)
            setNegativeButtonText(negativeButtonText)
        }.build()
    }

    // The observer is added once per activity and removed when this composable leaves composition
    // or the activity changes.
    DisposableEffect(fragmentActivity) {
        val observer = BiometricAuthPromptObserver(
            cryptoObject,
            biometricPrompt,
            promptInfo,
            authCallback,
            context
        )

        fragmentActivity.lifecycle.addObserver(observer)
        onDispose {
            fragmentActivity.lifecycle.removeObserver(observer)
        }
    }
}

/**
 * Unwraps ContextWrapper layers until an Activity appears, and returns null once a context that is
 * neither is reached.
 */
private fun Context.findActivityOrNull(): Activity? {
    var ctx = this
    while (true) {
        ctx = when (ctx) {
            is Activity -> return ctx
            is ContextWrapper -> ctx.baseContext
            else -> return null
        }
    }
}
