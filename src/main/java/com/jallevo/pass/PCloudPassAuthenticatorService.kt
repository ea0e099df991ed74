/*
 * Bound service that gives the account framework a PCloudAuthenticator's binder; the authenticator
 * is created once, on first bind.
 */
package com.jallevo.pass

import android.accounts.AbstractAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.jallevo.account.PCloudAuthenticator

internal class PCloudPassAuthenticatorService : Service() {

    private val authenticator: AbstractAccountAuthenticator by lazy {
        PCloudAuthenticator(this, "")
    }

    override fun onBind(intent: Intent): IBinder = authenticator.iBinder
}
