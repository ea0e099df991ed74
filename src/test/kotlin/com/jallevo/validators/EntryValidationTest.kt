/*
 * Checks under Robolectric how entry data validates. Credentials report only their first failing
 * field. The title limit counts UTF-8 bytes. A card's expiry and number are each checked. Tag
 * containers reject empty or over-long names.
 */
package com.jallevo.validators

import android.app.Application
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryTagContainer
import com.jallevo.EntryTagData
import com.jallevo.PaymentsCardEntryData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EntryValidationTest {

    /**
     * The defaults form a valid entry, so each test changes only the field it probes.
     */
    private fun credentials(title: String = "Mail", password: String = "secret", urls: List<String> = listOf("mail.example")) =
        CredentialsEntryData(title = title, password = password, urls = urls)

    @Test
    fun credentialsAreCheckedTitleFirstThenPasswordThenUrls() {
        assertTrue(credentials().validate().isValid)
        // The title is blank and the password is empty, yet only the title is reported, so the
        // title is checked first. The reason carries the rejected value.
        assertEquals(ValidationResult.Invalid(InvalidTitle(DynamicStringValidationError.BlankNotAllowed, " ")),
            credentials(title = " ", password = "").validate())
        assertEquals(ValidationResult.Invalid(InvalidPassword(DynamicStringValidationError.BlankNotAllowed, "  ")),
            credentials(password = "  ").validate())
        val longUrl = "u".repeat(257)
        // There are four urls and one is 257 characters long. The length error wins over
        // TooManyUris, so url length is checked before the count.
        assertEquals(ValidationResult.Invalid(InvalidUriLength(DynamicStringValidationError.MaxLengthExceeded(256), longUrl)),
            credentials(urls = listOf("a", "b", "c", longUrl)).validate())
        // Four short urls fail, so at most three are allowed.
        assertEquals(ValidationResult.Invalid(TooManyUris), credentials(urls = listOf("a", "b", "c", "d")).validate())
    }

    @Test
    fun titleLimitCountsUtf8Bytes() {
        // Each é is two UTF-8 bytes. 128 of them make 256 bytes and pass. 129 make 258 bytes and
        // fail, though they are only 129 characters.
        assertTrue(credentials(title = "é".repeat(128)).validate().isValid)
        val tooLong = "é".repeat(129)
        assertEquals(ValidationResult.Invalid(InvalidTitle(DynamicStringValidationError.MaxUtf8LengthExceeded(256), tooLong)),
            credentials(title = tooLong).validate())
    }

    @Test
    fun cardExpirationNeedsMonthAndYear() {
        fun card(expiry: String) = PaymentsCardEntryData(title = "Card", cardNumber = "4111111111111111", expirationDate = expiry)
        assertTrue(card("03/27").validate().isValid)
        assertTrue(card("03/2027").validate().isValid)
        val result = card("13/27").validate()
        assertTrue(result is ValidationResult.Invalid && result.reason is InvalidCardExpirationDate)
        val letters = PaymentsCardEntryData(title = "Card", cardNumber = "4111 1111", expirationDate = "03/27").validate()
        // The expiry here is valid, so the failure comes from the spaced, eight-digit card number.
        assertTrue(letters is ValidationResult.Invalid && letters.reason is InvalidCardNumber)
    }

    @Test
    fun tagNamesMayBeBlankButNotEmpty() {
        // A name of a single space is allowed. Only an empty name is rejected, even when a valid
        // name comes before it in the map.
        assertTrue(EntryTagContainerValidator.validate(EntryTagContainer(mapOf(" " to EntryTagData()))).isValid)
        assertEquals(ValidationResult.Invalid(EntryTagValidationError.NameCannotBeEmpty),
            EntryTagContainerValidator.validate(EntryTagContainer(mapOf("work" to EntryTagData(), "" to EntryTagData()))))
        val long = "t".repeat(65)
        // 65 characters exceed the tag name limit, and the error carries the name.
        assertEquals(ValidationResult.Invalid(EntryTagValidationError.NameTooLong(long)),
            EntryTagContainerValidator.validate(EntryTagContainer(mapOf(long to EntryTagData()))))
    }
}
