/*
 * Builds the password generator screen as stateless Compose UI. The caller passes in the current
 * PasswordRule and password, and every user action leaves through a callback, so nothing is shown
 * as changed until the caller recomposes with new values. PasswordGeneratorScreen wraps
 * PasswordGeneratorScreenContent in a top-bar scaffold and fills its footer slot with a copy
 * button. The content shows the password with a refresh button, a strength indicator, a length
 * slider and four character-set switches drawn by PasswordRuleSwitch.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.passgenerator.R
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.PasswordStrengthIndicator
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.validators.CredentialsEntryDataValidator

@Composable
private fun RowScope.copyButton() {
    Text(text = stringResource(id = R.string.action_copy))
}

// Draws nothing.
@Composable
private fun ColumnScope.emptyContent() {
}

@Composable
private fun refreshIcon() {
    // A null description marks the icon as decorative, and the surrounding IconButton provides the
    // click target.
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

// The shortest length the switches allow: each of the four character sets can then appear once.
private const val MinPasswordLength = 4

/**
 * The generator's screen: the generated password, its rules and a copy button under them.
 */
@Composable
fun PasswordGeneratorScreen(
    rule: PasswordRule,
    password: String,
    onRuleChange: (PasswordRule) -> Unit,
    onCopy: (String) -> Unit,
    onRefresh: () -> Unit,
    onNavigateBack: () -> Unit,
) {
    // Modifier order matters here. Scaffold padding comes first so the content clears the top bar,
    // then the 16 dp margin, and verticalScroll comes last so the column scrolls inside both
    // paddings when the switches do not fit.
    DefaultTopBarScaffold(
        title = stringResource(R.string.password_generator_label),
        onNavigationClick = onNavigateBack,
    ) { paddingValues ->
        PasswordGeneratorScreenContent(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxWidth()
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            password = password,
            rule = rule,
            onRuleChange = onRuleChange,
            onRefresh = onRefresh,
        ) {
            // This copies the password passed in at this composition. After a refresh, the lambda
            // sees the new value only once the caller recomposes with it.
            Button(
                onClick = { onCopy(password) },
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            ) {
                copyButton()
            }
        }
    }
}

/**
 * The generated password with a refresh button and its strength, the length and the character
 * sets of [rule]; [footer] goes below them. A change of a rule goes to [onRuleChange]; the last
 * character set that is on cannot be switched off.
 */
@Composable
fun PasswordGeneratorScreenContent(
    modifier: Modifier = Modifier,
    password: String,
    rule: PasswordRule,
    onRuleChange: (PasswordRule) -> Unit,
    onRefresh: () -> Unit,
    footer: @Composable ColumnScope.() -> Unit = { emptyContent() },
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the password all the width that the refresh button does not use,
            // which keeps the button at the row's end. The monospace font gives every character
            // the same width.
            Text(
                text = password,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace),
            )
            IconButton(onClick = onRefresh) {
                refreshIcon()
            }
        }
        PasswordStrengthIndicator(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            password = password,
        )
        Text(text = stringResource(R.string.password_generator_length, rule.length))
        // The slider is continuous, so Math.round snaps its value to a whole length, and a new
        // rule is sent only when that length differs. For example, with rule.length 12, dragging
        // to 11.6 rounds to 12 and sends nothing, while 12.5 rounds to 13 and sends a copy with
        // length 13.
        Slider(
            value = rule.length.toFloat(),
            onValueChange = { value ->
                val length = Math.round(value)
                if (length != rule.length) onRuleChange(rule.copy(length = length))
            },
            valueRange = MinPasswordLength.toFloat()..CredentialsEntryDataValidator.MAX_PASSWORD_LENGTH.toFloat(),
        )
        // This is true when rule.numberOfActiveRules is 1. It is passed to every switch, so only a
        // switch that is both on and last gets disabled.
        val lastSetOn = rule.numberOfActiveRules == 1
        // Each switch sends a copy of rule with only its own flag changed, and it moves only once
        // the caller passes that rule back.
        PasswordRuleSwitch(stringResource(R.string.password_generator_uppercase), rule.hasUppercase, lastSetOn) {
            onRuleChange(rule.copy(hasUppercase = it))
        }
        PasswordRuleSwitch(stringResource(R.string.password_generator_lowercase), rule.hasLowerCase, lastSetOn) {
            onRuleChange(rule.copy(hasLowerCase = it))
        }
        PasswordRuleSwitch(stringResource(R.string.password_generator_digits), rule.hasDigits, lastSetOn) {
            onRuleChange(rule.copy(hasDigits = it))
        }
        PasswordRuleSwitch(stringResource(R.string.password_generator_symbols), rule.hasSymbols, lastSetOn) {
            onRuleChange(rule.copy(hasSymbols = it))
        }
        footer()
    }
}

@Composable
private fun PasswordRuleSwitch(label: String, checked: Boolean, lastSetOn: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = label, modifier = Modifier.weight(1f))
        // The switch is disabled only when it is on and lastSetOn is true. For example, if digits
        // is the one active set, its switch cannot be turned off, while the other switches stay
        // enabled so that another set can be turned on.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = !(checked && lastSetOn))
    }
}
