/*
 * Shows a dialog for choosing a share permission for one recipient, and reports the choice only
 * when the user confirms. The pending choice lives in local state seeded from the permission
 * argument. Each row from PermissionSelectionItem writes a tap back into that state. The confirm
 * action passes the current selection to onPermissionChanged, while dismiss requests go to
 * onDismiss.
 */
package com.jallevo.pass

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.pass.illustrations.DiscoverTune
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.boldString

@Composable
fun UpdatePermissionsDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = DialogProperties(),
    name: String = "contact@example.com",
    permission: SharePermission = SharePermission.CanRead,
    onPermissionChanged: (SharePermission) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Seeded once from permission: remember has no key, so a later permission argument does not
    // reset the pending choice while the dialog stays composed.
    var selectedPermission: SharePermission by remember { mutableStateOf(permission) }

    // The confirm lambda is cached per onPermissionChanged but reads selectedPermission when
    // invoked, so it reports the latest tapped option.
    AlertDialog(
        modifier = modifier,
        properties = properties,
        icon = rememberVectorPainter(PCloudPassIllustrations.DiscoverTune),
        title = stringResource(R.string.label_access_rights),
        textContent = {
            Column {
                // Recomputed only when name changes; an empty name yields empty text without
                // calling boldString.
                val description = remember(name) {
                    if (name.isEmpty()) AnnotatedString("") else boldString(name, name)
                }
                Text(
                    text = description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 16.dp),
                    textAlign = TextAlign.Center,
                )
                // Rows appear in the order of knownValues.
                val permissions = remember { SharePermission.knownValues }
                for (option: SharePermission in permissions) {
                    // A tap only changes the pending selection; nothing is reported until confirm.
                    PermissionSelectionItem(
                        modifier = Modifier.fillMaxWidth(),
                        permission = option,
                        selected = option == selectedPermission,
                        onPermissionSelected = { selectedPermission = it }
                    )
                }
            }
        },
        onDismissRequest = onDismiss,
        confirmButtonText = stringResource(R.string.label_save),
        onConfirm = remember(onPermissionChanged) {
            { onPermissionChanged(selectedPermission) }
        },
        dismissButtonText = stringResource(R.string.action_cancel),
    )
}

@Composable
fun PermissionSelectionItem(
    modifier: Modifier = Modifier,
    permission: SharePermission = SharePermission.CanRead,
    selected: Boolean = true,
    onPermissionSelected: (SharePermission) -> Unit = {},
) {
    // Padding order matters: the first 8dp sits outside the clipped clickable area, so the ripple
    // skips the gap between rows, while the second 8dp lies inside it.
    Column(
        modifier = modifier
            .padding(vertical = 8.dp)
            .clip(MaterialTheme.shapes.medium)
            .clickable { onPermissionSelected.invoke(permission) }
            .padding(8.dp)
    ) {
        Row {
            // With onClick null the radio button takes no clicks itself; the row's clickable
            // handles selection.
            RadioButton(
                selected = selected,
                onClick = null,
            )
            Column(
                modifier = Modifier
                    .padding(start = 24.dp, end = 8.dp)
            ) {
                Text(
                    text = permission.getLabel(),
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = permission.getDescription(),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
