/*
 * Activity that receives an autofill AssistStructure and an optional list of entry types, and
 * shows AutoFillSheet in-app. It hands back the sheet's result as the autofill authentication
 * result. The result is set to cancelled up front, so any exit other than finishAutoFill reports
 * cancellation.
 */
package com.jallevo.pass

import android.app.Activity
import android.app.assist.AssistStructure
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager
import android.view.autofill.AutofillManager
import unnamed.lt3

class AutoFillPickerActivity : lt3() {

    /**
     * Read lazily. API 33 and later use the typed getParcelable, older releases the deprecated
     * one. The value is null when there are no extras or no structure.
     */
    private val structure: AssistStructure? by lazy {
        intent.extras?.let { 
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("android.view.autofill.extra.ASSIST_STRUCTURE", AssistStructure::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<AssistStructure>("android.view.autofill.extra.ASSIST_STRUCTURE")
            }
        }
    }

    private val entryTypes: Set<String>? by lazy {
        intent.getStringArrayExtra("com.jallevo.pass.autofill.EntryTypes")?.toSet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting this first makes every finish path, including the early one below and the
        // sheet's dismiss callback, report cancellation unless finishAutoFill overrides it.
        setResult(RESULT_CANCELED, Intent())
        if (structure == null) {
            finish()
            return
        }

        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setupInAppContent(true) { 
            AutoFillSheet(
                structure!!, 
                callingPackage ?: "", 
                entryTypes, 
                ::finish, 
                ::finishAutoFill
            )
        }
    }

    /**
     * Sets RESULT_OK even when result is null, placing the value under the authentication result
     * extra.
     */
    private fun finishAutoFill(result: Parcelable?) {
        val data = Intent().apply {
            putExtra(AutofillManager.EXTRA_AUTHENTICATION_RESULT, result)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
