/*
 * Builds the create-master-password screen by handing the password and confirmation field states,
 * the button label and the confirm callback to the shared setup widget, with a tinted lock icon,
 * title, subtitle and disclaimer as its header.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.MasterPasswordDisclaimer
import com.jallevo.utils.MasterPasswordSetupWidget

/**
 * Defaults are resolved during composition, so when the field states are left out they are
 * remembered at this call site and the caller holds no reference to read the typed text; pass your
 * own states to read or reset them.
 */
@Composable
fun SetupMasterPasswordScreen(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.title_create_master_password),
    passwordFieldState: TextFieldState = rememberTextFieldState(),
    conformPasswordFieldState: TextFieldState = rememberTextFieldState(),
    confirmButtonLabel: String = stringResource(id = R.string.label_create_master_pass),
    confirmInProgress: Boolean = false,
    onConfirmClick: (String) -> Unit = {},
) {
    // The flag and callback are forwarded under the widget's own parameter names, so the widget
    // decides when the second section is enabled and when the callback fires.
    MasterPasswordSetupWidget(
        modifier = modifier,
        passwordState = passwordFieldState,
        confirmedPasswordState = conformPasswordFieldState,
        createMasterPasswordButtonLabel = confirmButtonLabel,
        isSecondSectionEnabled = confirmInProgress,
        onConfirmedPasswordChanged = onConfirmClick
    ) {
        // With a null content description the icon is treated as decorative by accessibility
        // services, and the tint follows the theme's onBackground color.
        Image(
            painter = painterResource(id = R.drawable.ic_locked),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
            modifier = Modifier
                .padding(vertical = 16.dp)
                .align(Alignment.CenterHorizontally),
        )

        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )

        Text(
            text = stringResource(id = R.string.subtitle_create_master_password),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(vertical = 16.dp)
        )
        // Placed last, so the disclaimer renders below the subtitle inside the widget's content.
        MasterPasswordDisclaimer()
    }
}
