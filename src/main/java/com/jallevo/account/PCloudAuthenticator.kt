/*
 * Answers the Android AccountManager for the program's account type. Adding an account is the only
 * request that can lead anywhere: it returns an intent for the configured activity and passes
 * along the response object so that activity can report back. Token, credential and property
 * requests get an unsupported-operation error bundle from one helper. Feature checks succeed only
 * when no feature is asked for.
 */
package com.jallevo.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The Android account authenticator of the program's accounts. The program adds and removes its
 * accounts itself (SystemAccountStorage); "Add account" in the system settings opens
 * [activityName] (declared by the service's meta-data; none when empty). Tokens stay inside the
 * program: other apps get none.
 */
class PCloudAuthenticator(
    private val context: Context,
    private val activityName: String,
) : AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle {
        // With no activity configured, an add request from the system settings is reported as
        // unsupported rather than building an intent for an empty class name.
        if (activityName.isEmpty()) return unsupported()
        val intent = Intent()
            .setComponent(ComponentName(context, activityName))
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
        // AccountManager starts the activity found under KEY_INTENT; the response extra lets that
        // activity deliver its result later.
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle = unsupported()

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle = unsupported()

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle =
        unsupported()

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle = unsupported()

    /**
     * A null or empty feature list counts as satisfied; any requested feature yields false.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features.isNullOrEmpty()) }

    /**
     * The error code and message keys are how AccountManager reports a failed request back to its
     * caller.
     */
    private fun unsupported() = Bundle().apply {
        putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
        putString(AccountManager.KEY_ERROR_MESSAGE, "Not supported.")
    }
}
