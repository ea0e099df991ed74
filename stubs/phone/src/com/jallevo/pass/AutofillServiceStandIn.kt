package com.jallevo.pass

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.service.autofill.AutofillService
import android.view.autofill.AutofillManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAutofillManager

/**
 * Stand-in for the phone's autofill service setting under Robolectric, whose AutofillManager supports no autofill and
 * has no system service behind it. This phone supports autofill and has no autofill service at first; the system's
 * screen that asks the user to make an app the autofill service (`Settings.ACTION_REQUEST_SET_AUTOFILL_SERVICE`, with
 * the app's `package:` uri) makes that app's autofill service the phone's when the user accepts ([answer]);
 * `hasEnabledAutofillServices()` tells an app whether the phone's service is its own, and `disableAutofillServices()`
 * turns its own off, as Android's do. Installed by the start (AppDriver) and the tests through
 * `@Config(shadows = [AutofillServiceStandIn::class])`; the start's `system accept` / `system decline` answer the screen.
 */
@Implements(AutofillManager::class)
class AutofillServiceStandIn : ShadowAutofillManager() {
    companion object {
        /** The phone's autofill service. */
        @Volatile
        var service: ComponentName? = null

        /** The user's answer to the system's [request]: the accepted app's autofill service becomes the phone's; the screen's result code. */
        fun answer(request: Intent, accept: Boolean): Int {
            if (!accept) return Activity.RESULT_CANCELED
            val query = Intent(AutofillService.SERVICE_INTERFACE).setPackage(request.data!!.schemeSpecificPart)
            val info = RuntimeEnvironment.getApplication().packageManager.queryIntentServices(query, 0).first().serviceInfo
            service = ComponentName(info.packageName, info.name)
            return Activity.RESULT_OK
        }
    }

    @Implementation
    override fun isAutofillSupported() = true

    @Implementation
    fun hasEnabledAutofillServices() = service?.packageName == RuntimeEnvironment.getApplication().packageName

    @Implementation
    fun disableAutofillServices() {
        if (hasEnabledAutofillServices()) service = null
    }
}
