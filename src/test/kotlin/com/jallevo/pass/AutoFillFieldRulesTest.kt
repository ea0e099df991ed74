/*
 * Checks the String and Int extension rules that classify autofill fields: name checks for
 * username and card expiry fields, and input-type checks for password and e-mail fields. The cases
 * cover null names, names that mix words, and extra flag bits on the input type.
 */
package com.jallevo.pass

import android.app.Application
import android.text.InputType
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AutoFillFieldRulesTest {

    @Test
    fun fieldNamesAndInputTypesClassifyLoginAndCardFields() {
        assertTrue("login_username".isUserField())
        // A name that also contains a password word is not a user field, even though it has "user"
        // in it.
        assertFalse("user_password".isUserField())
        // Likewise "pwd" rules out a user field despite "account".
        assertFalse("pwd_account".isUserField())
        // A null name gives false rather than throwing.
        assertFalse(null.isUserField())

        assertTrue("exp_month".isCreditCardExpirationDateMonthField())
        // A name that also mentions the year is not a month-only field.
        assertFalse("exp_month_year".isCreditCardExpirationDateMonthField())
        assertTrue("expiration_date".isCreditCardExpirationDateField())
        // A space-separated "expiration month" is not taken as a full expiration-date field.
        assertFalse("expiration month".isCreditCardExpirationDateField())

        // flags such as NO_SUGGESTIONS do not hide a password field; a visible-text field is no password
        assertTrue((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS).isPasswordInputType)
        // The number class with its password variation also counts as a password input type.
        assertTrue((InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD).isPasswordInputType)
        assertFalse((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS).isPasswordInputType)
        assertTrue((InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT).isEmailInputType())
    }
}
