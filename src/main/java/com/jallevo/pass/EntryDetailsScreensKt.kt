package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.pass.fields.CredentialEntryPasswordTextField
import com.jallevo.pass.fields.CredentialEntryUrlTextField
import com.jallevo.pass.fields.UsernameTextField
import com.jallevo.pass.ui.entries.R
import java.text.DateFormat
import java.util.Date
import unnamed.d71
import unnamed.k69
import unnamed.ob4
import unnamed.qb4
import unnamed.r61
import unnamed.rb4
import unnamed.ur3

/**
 * Username, password and URL fields for a credential entry. Edits write straight into the
 * builder's fields and its URL list.
 */
@Composable
private fun CredentialEntryFields(
    modifier: Modifier = Modifier,
    builder: CredentialsEntryBuilder,
    isEditing: Boolean,
    isEnabled: Boolean,
    onPasswordConfigurationChanged: (String) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.label_login_details),
            modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            color = r61.c,
            style = k69.a.current.j
        )

        UsernameTextField(
            value = builder.username ?: "",
            isEditing = isEditing,
            isEnabled = isEnabled,
            onValueChange = { builder.username = it }
        )

        CredentialEntryPasswordTextField(
            value = builder.password,
            isEditing = isEditing,
            isEnabled = isEnabled,
            onValueChange = { builder.password = it }
        )

        // The password configuration button appears only in edit mode.
        if (isEditing) {
            EntryPasswordConfigurationButton(
                password = builder.password,
                onPasswordConfigurationChanged = onPasswordConfigurationChanged
            )
        }

        val addressRows = builder.urls
        // In view mode the URL header and rows appear only when at least one address exists; in
        // edit mode they always appear.
        if (isEditing || addressRows.isNotEmpty()) {
            Text(
                text = stringResource(id = R.string.label_url_address),
                modifier = Modifier.padding(top = if (isEditing) 16.dp else 8.dp, bottom = 16.dp),
                color = r61.c,
                style = k69.a.current.j
            )
            addressRows.forEachIndexed { index, address ->
                CredentialEntryUrlTextField(
                    value = address,
                    onValueChange = { addressRows[index] = it },
                    isEditing = isEditing,
                    isEnabled = isEnabled,
                    onRemove = {
                        if (addressRows.size > 1) {
                            // Removing shifts later rows down one index, and each row's callbacks
                            // capture the index from this composition pass.
                            addressRows.removeAt(index)
                        } else {
                            // The last row is cleared instead of removed, so at least one address
                            // field remains.
                            addressRows[index] = ""
                        }
                    },
                    onOpen = { urlString: String ->
                        context.openUrl(urlString) {
                            // Shown only when openUrl invokes this fallback.
                            Toast.makeText(
                                context,
                                R.string.error_cant_open_url,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
            }

            // Three address rows is the cap; the add button is hidden once it is reached.
            if (isEditing && addressRows.size < 3) {
                // While editing there is always at least one address row.
                if (addressRows.isEmpty()) {
                    addressRows.add("")
                }
                TextButton(
                    onClick = { addressRows.add("") },
                    modifier = Modifier.padding(bottom = 8.dp),
                    enabled = addressRows.size < 3
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.add_24px),
                        contentDescription = "",
                        tint = LocalContentColor.current,
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun RowScope.DateItem(
    date: ob4,
    label: String,
    labelColorIndex: TextAlign
) {
    // weight(1f) makes the two dates in DatesItem split the row width evenly.
    Column(
        modifier = Modifier.padding(top = 16.dp).weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = r61.c,
            textAlign = labelColorIndex,
            style = k69.a.current.k
        )
        // Short date style in the default locale, built again on every recomposition.
        val dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT)
        Text(
            text = dateFormatter.format(Date.from(qb4.a(date))),
            modifier = Modifier.fillMaxWidth(),
            color = d71.a.current.q,
            fontWeight = ur3.j,
            textAlign = labelColorIndex,
            style = k69.a.current.k
        )
    }
}

@Composable
private fun DatesItem(
    modifier: Modifier = Modifier,
    createdDate: ob4 = rb4.a_4.a(),
    modifiedDate: ob4 = rb4.a_4.a()
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            modifier = Modifier.padding(top = 24.dp),
            thickness = 0.5.dp
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)
        ) {
            // The created date sits on the left half, left-aligned; the modified date mirrors it
            // on the right.
            DateItem(createdDate, stringResource(R.string.label_entry_date_created), labelColorIndex = TextAlign.Left)
            DateItem(modifiedDate, stringResource(R.string.label_entry_date_modified), labelColorIndex = TextAlign.Right)
        }
    }
}
