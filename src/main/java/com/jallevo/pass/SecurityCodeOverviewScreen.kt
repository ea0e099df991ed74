/*
 * Shows the security code for a share request. A header carries a title and a message naming the
 * recipient's email, CodeOverviewWidget renders the code, and a centered warning follows, with the
 * Done button passed to the container as its trailing content. The screen keeps no state of its
 * own and only reports completion through onDoneClick.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.CodeOverviewWidget
import com.jallevo.ImeResizeAwareContainer
import com.jallevo.pass.ui.shares.R

@Composable
fun SecurityCodeOverviewScreen(
    modifier: Modifier = Modifier,
    targets: Collection<EntryRecord>,
    contact: Contact,
    securityCode: String,
    onDoneClick: () -> Unit
) {
    // The content lambda holds the header, code and warning, and the trailing lambda holds the
    // button; every child repeats 24 dp start and end padding so their edges line up.
    ImeResizeAwareContainer(
        modifier = modifier,
        content = {
            SecurityCodeHeader(
                modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp),
                title = stringResource(R.string.label_secure_code),
                message = targets.singleOrNull()?.let {
                    // A collection with exactly one target gets the single-item message naming
                    // its title; any other collection falls through to the multiple-items text.
                    stringResource(
                        R.string.message_create_share_request,
                        it.data.title,
                        contact.email
                    )
                } ?: stringResource(
                    R.string.message_create_share_request_multiple_items,
                    contact.email
                ),
                targets = targets
            )

            CodeOverviewWidget(
                modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
                code = securityCode
            )

            Text(
                modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp),
                text = stringResource(R.string.message_do_not_share_code),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    ) {
        // Only the button carries bottom padding, which closes off the screen below it.
        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 16.dp, bottom = 24.dp),
            onClick = onDoneClick
        ) {
            Text(text = stringResource(R.string.action_done))
        }
    }
}
