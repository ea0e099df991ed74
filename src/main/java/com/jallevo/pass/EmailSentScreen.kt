/*
 * Shows a confirmation screen after an email is sent, with a button that opens a chooser of
 * installed email apps and a button to resend. The open button calls openEmailAppChooser, which
 * finds apps that handle mailto links, collects their launch intents and starts a chooser. When no
 * such app is found it throws ActivityNotFoundException, and the button turns that into a short
 * toast. Resending is left to the caller's onResendEmail.
 */
package com.jallevo.pass

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.StatusScreen
import java.util.ArrayList

/**
 * The modifier gets vertical scrolling added to it. loading only affects the open-email button,
 * not the resend button.
 */
@Composable
public fun EmailSentScreen(
    modifier: Modifier = Modifier,
    accountEmail: String,
    loading: Boolean = false,
    onResendEmail: () -> Unit
) {
    // The context is read during composition because the click lambda runs later, outside
    // composition.
    val context = LocalContext.current
    StatusScreen(
        modifier = modifier.verticalScroll(rememberScrollState()),
        title = stringResource(R.string.label_check_your_inbox),
        subtitle = stringResource(R.string.subtitle_email_send, accountEmail),
        icon = painterResource(id = R.drawable.ic_circle_check),
        content = {
            LoadingButton(
                loading = loading,
                text = stringResource(id = R.string.label_open_email_app),
                modifier = Modifier.padding(top = 8.dp),
                onClick = {
                    try {
                        // The catch covers both the explicit throw when no mail app exists and a
                        // failure from startActivity.
                        openEmailAppChooser(context)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.error_no_email_app_on_device),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            )

            TextButton(
                onClick = onResendEmail,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = stringResource(R.string.label_resend_email))
            }
        }
    )
}

@Preview
@Composable
private fun EmailSentScreenPreview() {
    EmailSentScreen(
        accountEmail = "example@email.com",
        loading = false,
        onResendEmail = {  }
    )
}


private fun openEmailAppChooser(context: Context) {
    val emailChooserIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
    val packageItems: MutableList<Intent?> = ArrayList()
    // MATCH_ALL returns every activity that can handle mailto, not only those marked as default.
    val allPackages: List<ResolveInfo> =
        context.packageManager.queryIntentActivities(
            emailChooserIntent,
            PackageManager.MATCH_ALL
        )
    // Each app's launch intent opens the app itself rather than a compose screen, so the user
    // lands in their inbox.
    for (pkg in allPackages) {
        packageItems.add(
            context.packageManager.getLaunchIntentForPackage(
                pkg.activityInfo.packageName
            )
        )
    }
    if (allPackages.isEmpty()) {
        throw ActivityNotFoundException()
    }
    val title = ""
    // The chooser wraps a blank intent, so its entries come from the intents passed in
    // EXTRA_INITIAL_INTENTS.
    val openInChooser = Intent.createChooser(Intent(), title)
    openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, packageItems.toTypedArray())
    context.startActivity(openInChooser)
}
