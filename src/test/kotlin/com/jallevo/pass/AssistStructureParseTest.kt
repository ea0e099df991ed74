/*
 * Builds a login form in a Robolectric activity, turns its windows into an AssistStructure as the
 * system does for an autofill request, and checks what toAutoFillInput extracts. Expected results
 * cover fields grouped by credential type, current field values, the focused field and the app's
 * domain URL.
 */
package com.jallevo.pass

import android.app.Activity
import android.app.Application
import android.app.assist.AssistStructure
import android.content.ComponentName
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssistStructureParseTest {

    @Test
    fun loginFormStructureGivesUsernameAndPasswordFields() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val username = EditText(activity).apply {
            // This field carries a hint and the text "jane", and the test expects it classed as
            // Username with that value read.
            hint = "Username"
            setText("jane")
            inputType = InputType.TYPE_CLASS_TEXT
        }
        val password = EditText(activity).apply {
            // The password variation bit on the text class is what marks this field as a password.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        activity.setContentView(LinearLayout(activity).apply {
            addView(username)
            addView(password)
        })
        // Focus set here is what fieldsOnFocus is expected to report.
        username.requestFocus()

        // what the system builds from the activity's windows for an autofill request
        val structure = AssistStructure::class.java
            .getDeclaredConstructor(Activity::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .apply { isAccessible = true }
            .newInstance(activity, true, 0)
        AssistStructure::class.java.getMethod("setActivityComponent", ComponentName::class.java)
            .invoke(structure, activity.componentName)

        val input = structure.toAutoFillInput()

        assertEquals(listOf(username.autofillId), input.fieldsByType[FieldType.Credential.Username])
        assertEquals(listOf(password.autofillId), input.fieldsByType[FieldType.Credential.Password])
        assertEquals("jane", input.fieldValues[username.autofillId])
        assertEquals(setOf(username.autofillId), input.fieldsOnFocus)
        assertEquals(listOf("androidapp://${activity.packageName}"), input.domainUrls.map { it.url })
    }
}
