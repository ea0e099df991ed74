/*
 * Builds small hint cards from string resources. Each public composable hands the private Tip a
 * title and a description, and ResendTip and SignInTip also pass a button label and the caller's
 * callback. Tip lays these out in a padded grey container: a semibold title, the description text,
 * and an optional outlined button.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallevo.GreyContainer
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.boldString

@Composable
fun CheckSpamTip() {
    Tip(
        title = stringResource(id = R.string.title_not_receiving_code_check_spam_tip),
        description = stringResource(id = R.string.description_not_receiving_code_check_spam_tip)
    )
}

@Composable
fun ResendTip(onResend: () -> Unit) {
    Tip(
        title = stringResource(id = R.string.title_not_receiving_code_resend_tip),
        description = stringResource(id = R.string.description_not_receiving_code_resend_tip),
        actionLabel = stringResource(id = R.string.label_button_not_receiving_code_resend_tip),
        onAction = onResend
    )
}

@Composable
fun ServiceUnavailableTip() {
    // The same value is used twice: it is substituted into the description resource as a format
    // argument, and it is passed again to boldString with the formatted text.
    val email = "support@company.example"
    Tip(
        title = stringResource(id = R.string.title_not_receiving_code_service_unavailable_tip),
        description = boldString(
            stringResource(
                id = R.string.description_not_receiving_code_service_unavailable_tip,
                email
            ),
            email
        )
    )
}

@Composable
fun SignInTip(onSignIn: () -> Unit) {
    // This string is read once and used for both the card title and the button label, so the two
    // always match.
    val labelSignIn = stringResource(id = R.string.label_sign_in)
    Tip(
        title = labelSignIn,
        description = stringResource(id = R.string.description_not_receiving_code_sign_in_tip),
        actionLabel = labelSignIn,
        onAction = onSignIn
    )
}

// The action button is shown only when both a label and a callback are given.
@Composable
private fun Tip(title: String, description: CharSequence, actionLabel: String? = null, onAction: (() -> Unit)? = null) {
    GreyContainer(modifier = Modifier.padding(16.dp)) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.padding(16.dp)) {
            Text(title, fontWeight = FontWeight.SemiBold)
            // Only String and AnnotatedString get a Text. Any other CharSequence leaves the card
            // without description text.
            when (description) {
                is AnnotatedString -> Text(description, modifier = Modifier.padding(top = 16.dp))
                is String -> Text(description, modifier = Modifier.padding(top = 16.dp))
            }

            when {
                actionLabel != null && onAction != null -> {
                    // The column aligns its children to the start, so align(CenterHorizontally)
                    // centres only this button under the text.
                    OutlinedButton(
                        onClick = onAction,
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        Text(actionLabel, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
