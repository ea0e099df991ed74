/*
 * Renders the account settings screen in Compose. A scaffold with a back-navigating top bar wraps
 * a scrollable column capped at 600dp, which shows the avatar, email, verification state, plan
 * status, an upgrade button and a list of account actions. Every user action is handed back
 * through callback lambdas passed down from the public entry point. The only local state is a
 * remembered verification flag and a date formatter. When account data is null, the plan text, the
 * details text and the verification label stay empty, and the upgrade button stays disabled.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.accounts.isFamilyPlan
import com.jallevo.pass.ui.settings.R.string
import com.jallevo.utils.CircularImage
import com.jallevo.utils.DefaultTopBarScaffold
import java.text.DateFormat
import java.util.Date
import kotlin.time.toJavaInstant
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * Defaults to busy mode with no account data and no-op callbacks. Every argument is forwarded
 * unchanged to the content composable.
 */
@Composable
public fun AccountSettingsScreen(
    accountEntry: PasswordsAccountEntry,
    isBusy: Boolean = true,
    accountData: PCloudPassAccountData? = null,
    onBackClick: () -> Unit = {},
    onChangeMasterPasswordClick: () -> Unit = {},
    onUpgradeClick: () -> Unit = {},
    onVerifyEmailClick: () -> Unit = {},
    onViewRecoveryWordsClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
) {
    // The scaffold's inner padding is passed down so the content is laid out below the top bar
    // rather than under it.
    DefaultTopBarScaffold(
        title = stringResource(string.settings_account_label),
        onNavigationClick = onBackClick
    ) { paddingValues ->
        AccountSettingsScreenContent(
            paddingValues = paddingValues,
            isBusy = isBusy,
            accountEntry = accountEntry,
            accountData = accountData,
            onUpgradeClick = onUpgradeClick,
            onVerifyEmailClick = onVerifyEmailClick,
            onChangeMasterPasswordClick = onChangeMasterPasswordClick,
            onViewRecoveryWordsClick = onViewRecoveryWordsClick,
            onLogoutClick = onLogoutClick,
            onDeleteClick = onDeleteClick
        )
    }
}

@Composable
private fun AccountSettingsScreenContent(
    paddingValues: PaddingValues,
    isBusy: Boolean,
    accountEntry: PasswordsAccountEntry,
    accountData: PCloudPassAccountData?,
    onUpgradeClick: () -> Unit,
    onVerifyEmailClick: () -> Unit,
    onChangeMasterPasswordClick: () -> Unit,
    onViewRecoveryWordsClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // The Box fills the screen and scrolls vertically. Its TopCenter alignment keeps the
    // width-capped column horizontally centred on wide screens.
    Box(
        modifier = Modifier
            .padding(paddingValues)
            .verticalScroll(rememberScrollState())
            .fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth()
        ) {
            // True only for a known account that has not been verified yet
            val isNotVerified = remember(accountData?.isVerified) {
                // The remember key is isVerified, so the state is rebuilt whenever verification
                // changes. Without the key it would keep the value from the first composition.
                mutableStateOf(accountData != null && !accountData.isVerified)
            }

            Spacer(modifier = Modifier.size(24.dp))

            // The first character of the email is used as the avatar initial, so the email must
            // not be empty, or first() throws.
            CircularImage(
                Modifier.size(80.dp),
                accountEntry.email.first().toString(),
                imageUrl = null,
            )

            Text(
                accountEntry.email,
                style = MaterialTheme.typography.titleMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp)
            )

            // Shows or hides the label with an animation whenever the remembered flag changes.
            AnimatedVisibility(isNotVerified.value) {
                Text(stringResource(string.label_not_verified))
            }

            PremiumStatus(accountData)

            // Enables the upgrade button only for loaded accounts that are neither lifetime nor on
            // a family plan. For example, a lifetime account gets a disabled button.
            val showPlanTag = accountData != null && !accountData.isPremiumLifetime &&
                    !accountData.isFamilyPlan

            // In non-busy mode the buttons are also capped at 360dp wide. In busy mode they span
            // the column minus 24dp side padding.
            val buttonModifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                .let { if (!isBusy) it.widthIn(max = 360.dp) else it }

            Button(
                onClick = onUpgradeClick,
                modifier = buttonModifier,
                enabled = showPlanTag
            ) {
                // Branches are tried in order, so a free account that also has a trial available
                // shows the free-trial label. With null data, both comparisons fail (null == true
                // and null == 0 are false), and the generic upgrade text is shown on a disabled
                // button.
                when {
                    accountData?.isFreeTrialAvailable == true -> {
                        Text(stringResource(string.label_start_free_trail))
                    }

                    accountData?.planId == 0 -> {
                        Text(stringResource(string.label_payments_get_premium))
                    }

                    else -> {
                        Text(stringResource(string.settings_account_upgrade))
                    }
                }
            }

            AnimatedVisibility(isNotVerified.value) {
                // Uses the same width, padding and busy-dependent cap as buttonModifier, built
                // inline, so both buttons line up.
                OutlinedButton(
                    onClick = onVerifyEmailClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 24.dp, end = 24.dp)
                        .let { if (!isBusy) it.widthIn(max = 360.dp) else it }
                ) {
                    Text(stringResource(string.settings_account_verify_email))
                }
            }

            Spacer(Modifier.size(32.dp))

            // In busy mode a divider is drawn above the first item. Each ActionItem adds one below
            // itself, so every row is enclosed by lines.
            if (isBusy) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(horizontal = 16.dp),
                    color = Color.Gray
                )
            }

            // Busy mode start-aligns the item titles as a list; otherwise they are centred.
            val itemAlignment = if (isBusy) Alignment.CenterStart else Alignment.Center

            ActionItem(
                title = stringResource(string.label_change_master_password),
                isBusy = isBusy,
                alignment = itemAlignment,
                onClick = onChangeMasterPasswordClick
            )

            ActionItem(
                title = stringResource(string.settings_account_view_recovery_words),
                isBusy = isBusy,
                alignment = itemAlignment,
                onClick = onViewRecoveryWordsClick
            )

            // Logout uses the primary colour and delete the error colour, while the other items
            // keep the default text colour.
            ActionItem(
                title = stringResource(string.label_log_out),
                isBusy = isBusy,
                alignment = itemAlignment,
                tint = MaterialTheme.colorScheme.primary,
                onClick = onLogoutClick
            )

            ActionItem(
                title = stringResource(string.settings_account_delete),
                isBusy = isBusy,
                alignment = itemAlignment,
                tint = MaterialTheme.colorScheme.error,
                onClick = onDeleteClick,
            )
        }
    }
}

/**
 * Emits a full-width clickable row plus an optional divider as siblings in the caller's Column.
 * Because clickable comes before the padding, the touch area includes the 16dp side padding.
 */
@Composable
private fun ActionItem(
    title: String,
    isBusy: Boolean,
    alignment: Alignment,
    tint: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = alignment
    ) {
        Text(title, modifier = Modifier.padding(vertical = 16.dp), color = tint)
    }

    if (isBusy) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .padding(horizontal = 16.dp),
            color = Color.Gray
        )
    }
}

@Composable
private fun PremiumStatus(accountData: PCloudPassAccountData?) {
    // The formatter is created once per composition, using the short date style of the default
    // locale.
    val dateFormat = remember { DateFormat.getDateInstance(DateFormat.SHORT) }
    val premiumExpires = accountData?.premiumExpires
    // The text is null when data is missing or no expiry is set. The details branches below then
    // fall back to an empty string, except for the free, lifetime and family-member cases.
    val expiresText = if (accountData == null || premiumExpires == null)
        null
    else
        dateFormat.format(Date.from(premiumExpires.toJavaInstant()))
    // Precedence is: no data gives empty text; a family member who is not the owner sees the
    // owner's email; lifetime comes next; other plans are handled by the inner when.
    val details =
        when {
            accountData == null -> ""
            // This is true only when familyInfo exists and isOwner is false. A null familyInfo
            // yields null, not false, so familyInfo is non-null inside this branch.
            accountData.familyInfo?.isOwner == false ->
                stringResource(string.label_family_owner, accountData.familyInfo!!.ownerEmail)

            accountData.isPremiumLifetime -> stringResource(string.label_payments_lifetime)
            else -> {
                // A free plan is labelled even without an expiry, and a missing expiry then blanks
                // the rest. An active trial wins over the premium format. For example, planId 3
                // with an active trial and an expiry shows the trial expiry text, while planId 3
                // with no expiry shows nothing.
                when {
                    accountData.planId == 0 -> stringResource(string.subtitle_plan_free)
                    expiresText == null -> ""
                    accountData.isTrialActive -> {
                        stringResource(string.label_plan_trial_expiry_format, expiresText)
                    }

                    accountData.planId!=0 -> {
                        stringResource(string.label_plan_premium_pro_expiry_format, expiresText)
                    }

                    else -> ""
                }
            }
        }

    // Family membership takes precedence over planId, so owners and members alike see the family
    // label. Otherwise any non-zero planId is labelled premium.
    val plan =
        if (accountData == null)
            ""
        else if (accountData.familyInfo != null)
            stringResource(string.label_plan_family)
        else if (accountData.planId != 0)
            stringResource(string.label_plan_premium_pro)
        else
            stringResource(string.label_plan_free)

    Text(
        plan,
        style = MaterialTheme.typography.bodyMedium,
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)
    )

    // The details text is limited to one ellipsized line, so a long owner email cannot wrap and
    // push the layout down.
    Text(
        details,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}
