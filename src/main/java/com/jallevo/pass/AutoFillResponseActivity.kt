/*
 * Reads the assist structure, client state and an optional dataset payload from its launching
 * intent, then shows one of two screens. If dataset data is present, dataset authentication runs;
 * otherwise a fill response is built from the structure and client state. Both screens report
 * success through finishAutoFill, which returns the result with RESULT_OK.
 */
package com.jallevo.pass

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.autofill.AutofillManager
import androidx.annotation.RequiresApi
import unnamed.BaseActivity

@RequiresApi(26)
class AutoFillResponseActivity : BaseActivity() {

    /**
     * The [AssistStructure] of the screen that requested a fill response.
     */
    private val structure by lazy {
        // The typed getParcelable overload exists only from API 33, so older versions use the
        // untyped call; null if the intent has no extras.
        intent.extras?.run {
            if (Build.VERSION.SDK_INT >= 33)
                getParcelable(AutofillManager.EXTRA_ASSIST_STRUCTURE, AssistStructure::class.java)
            else
                getParcelable<AssistStructure>(AutofillManager.EXTRA_ASSIST_STRUCTURE)

        }
    }

    /**
     * The client state passed along with the autofill request, if any.
     */
    private val clientState: Bundle? by lazy {
        intent.extras?.run {
            if (Build.VERSION.SDK_INT >= 33)
                getParcelable(AutofillManager.EXTRA_CLIENT_STATE, Bundle::class.java)
            else
                getParcelable<Bundle>(AutofillManager.EXTRA_CLIENT_STATE)
        }
    }

    /**
     * Whether this payload is present decides which screen onCreate shows.
     */
    private val autofillData: AutofillDatasetData? by lazy {
        intent.extras?.run {
            if (Build.VERSION.SDK_INT >= 33)
                getParcelable("com.jallevo.pass.autofill.AutofillData", AutofillDatasetData::class.java)
            else
                getParcelable<AutofillDatasetData>("com.jallevo.pass.autofill.AutofillData")
        }
    }


    /**
     * The result may be null; it is still placed under the authentication-result extra and
     * returned with RESULT_OK.
     */
    private fun finishAutoFill(result: Parcelable?) {
        Intent()
            .putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, result)
            .also { setResult(Activity.RESULT_OK, it) }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets cancellation as the default so any finish that skips finishAutoFill reports
        // RESULT_CANCELED, including a missing structure or a failure callback.
        setResult(Activity.RESULT_CANCELED, Intent())
        if (structure == null) {
            finish()
        } else {
            setupInAppContent { _ ->
                val currentData = autofillData
                if (currentData != null) {
                    DataSetAuthenticationScreen(datasetAuthData = currentData,
                            onResponseReady = ::finishAutoFill,
                            onResponseFailed = { finish()})
                } else {
                    // The !! is reached only in the branch after the null check, and the lazy
                    // delegate returns that same value.
                    AutoFillResponseScreen(structure = structure!!,
                            bundle = clientState,
                            onResponseReady = ::finishAutoFill,
                            onResponseFailed = {
                                finish()
                            })
                }
            }
        }
    }

}
