/*
 * Checks the conversion between a Long bit mask and Options of entry options. Bit n stands for the
 * option with id n; known ids become CommonEntryOptions and other ids become UnknownEntryOption.
 * The tests also cover ordering, duplicates, removal and a mapper returning the wrong id.
 */
package com.jallevo

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OptionsBitFlagsTest {

    @Test
    fun bitsMapToKnownAndUnknownOptionsAndBack() {
        // bits 0, 1 and 3: the two common entry options and an unknown one with id 3
        val options = 0b1011L.toEntryOptions()
        assertEquals(listOf(CommonEntryOptions.AUTOFILL_DISABLED, CommonEntryOptions.PROMPT_PASSWORD, UnknownEntryOption(3u)), options.toList())
        assertEquals(0b1011L, options.toBitFlags())
        // Id 63 is the sign bit, so that option alone converts to Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, Options<EntryOption>(UnknownEntryOption(63u)).toBitFlags())
        assertEquals(emptyList<EntryOption>(), 0L.toEntryOptions().toList())
    }

    @Test
    fun optionsStaySortedAndUniqueById() {
        // Options given out of order and with a duplicate 7 come out sorted by id, with the
        // duplicate dropped.
        val options = Options<EntryOption>(UnknownEntryOption(7u), CommonEntryOptions.PROMPT_PASSWORD, UnknownEntryOption(7u))
        assertEquals(listOf(CommonEntryOptions.PROMPT_PASSWORD, UnknownEntryOption(7u)), options.toList())
        // idRange runs from the lowest id present to the highest, here PROMPT_PASSWORD's 1 to 7.
        assertEquals(1u..7u, options.idRange)
        assertEquals(listOf(UnknownEntryOption(7u)), (options - CommonEntryOptions.PROMPT_PASSWORD).toList())
    }

    @Test
    fun unknownOptionMustCarryItsOwnBit() {
        // The mapper answers bit 2 with an option whose id is 3, which the conversion rejects with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) {
            0b100L.toEntryOptions(onUnknownOption = { UnknownEntryOption(it + 1u) })
        }
    }
}
