/*
 * Shows a dialog asking whether to fill the given entry into the calling app, driven by a loading
 * state. An error state shows an error dialog with a cancel button, and none or loading shows a
 * progress dialog. Once loaded, it looks up the calling package's user-visible label in a side
 * effect and draws nothing until that label is known. If the package can't be found it calls
 * onDismiss instead. The confirm button passes the checkbox value to onCheckedChange, and cancel
 * goes to onDismiss.
 */
package com.jallevo.pass

import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.ui.autofill.R
import com.jallevo.utils.State

@Composable
fun AutoFillAssociateEntryDialog(
    state: State<EntryRecordDataSet> = State.None(),
    record: EntryRecord = createCredentialsEntryRecord(),
    callingPackage: String = "",
    onCheckedChange: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Each branch draws exactly one dialog, so which dialog is showing follows only from the
    // current state.
    when (state) {
        is State.Error -> ErrorDialog(
            throwable = state.error,
            dismissButtonText = stringResource(R.string.action_cancel),
            onDismissRequest = onDismiss
        )
        is State.Loaded -> {
            // The label starts as null and is filled in by the effect below; setting it triggers
            // recomposition, which then shows the dialog.
            var callerName by remember { mutableStateOf<String?>(null) }

            val context = LocalContext.current
            val packageManager = context.packageManager
            // Keyed on Unit, so the lookup runs once when this branch enters composition and does
            // not run again if callingPackage changes later.
            LaunchedEffect(Unit) {
                try {
                    // From API 33 (TIRAMISU) the flags are passed as ApplicationInfoFlags, and
                    // older versions take a plain int, so both branches ask for the same info with
                    // no extra flags.
                    val applicationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        packageManager.getApplicationInfo(callingPackage, PackageManager.ApplicationInfoFlags.of(0))
                    } else {
                        @Suppress("DEPRECATION")
                        packageManager.getApplicationInfo(callingPackage, 0)
                    }
                    callerName = context.packageManager.getApplicationLabel(applicationInfo).toString()
                } catch (e: PackageManager.NameNotFoundException) {
                    // If the package name is unknown, no label is ever set and the dialog closes
                    // through the caller's dismiss handler.
                    onDismiss()
                }
            }

            // The composable returns early with nothing drawn until the label exists, so title and
            // checkbox text never show a missing app name.
            val caller = callerName ?: return

            // The choice starts unchecked and is saved across configuration changes; it is only
            // reported when the user confirms.
            var checked by rememberSaveable { mutableStateOf(false) }


            // The entry title comes from the record parameter, not from the loaded state's data.
            AlertDialog(
                title = stringResource(
                    id = R.string.autofill_associate_entry_dialog_title,
                    record.data.title, caller

                ),
                icon = rememberVectorPainter(PCloudPassIllustrations.Warning),
                textContent = {
                    Column(
                        modifier = Modifier.wrapContentHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            stringResource(R.string.autofill_associate_entry_dialog_subtitle),
                            textAlign = TextAlign.Start,
                            style = MaterialTheme.typography.titleSmall
                        )

                        Row(
                            modifier = Modifier.wrapContentHeight().align(Alignment.Start),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Checkbox(
                                checked = checked,
                                onCheckedChange = { checked = it }
                            )
                            Text(
                                stringResource(
                                    id = R.string.autofill_associate_entry_dialog_checkbox_description,
                                    record.data.title, caller
                                )
                            )
                        }
                    }
                },
                confirmButtonText = stringResource(R.string.action_fill),
                onConfirm = { onCheckedChange(checked) },
                dismissButtonText = stringResource(R.string.action_cancel),
                onDismissRequest = onDismiss
            )

        }
        is State.None, is State.Loading -> {
            // No dismiss handler is passed, so this dialog stays up until the state changes.
            ProgressDialog(
                message = stringResource(id = R.string.label_loading),
            )
        }
    }
}
