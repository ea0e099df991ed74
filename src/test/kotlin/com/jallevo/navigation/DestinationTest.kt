/*
 * Builds a files destination from a required id and an optional mode that defaults to list. It
 * checks the route pattern, the routes and bundles built from it, and the navigation arguments it
 * declares. It also checks that a missing required argument, or an argument from another
 * destination, is rejected with IllegalArgumentException.
 */
package com.jallevo.navigation

import android.app.Application
import androidx.navigation.NavType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationTest {

    private val id = requiredArgument("id", NavType.LongType)
    private val mode = DefaultOptionalArgument("mode", NavType.StringType, "list")
    private val files = Destination("files", id, mode)

    @Test
    fun routesAndArgumentsFollowTheDeclaredArguments() {
        // Every declared argument appears as a query placeholder in declaration order, the
        // required one included.
        assertEquals("files?id={id}&mode={mode}", files.route)
        // A built route holds only the values that were set, so mode is left out of it here.
        assertEquals("files?id=7", files.buildRoute { id by 7L })
        assertEquals(7L, files.buildArguments { id by 7L }.getLong("id"))

        val declared = files.namedNavArguments().associate { it.name to it.argument }
        assertFalse(declared.getValue("id").isNullable)
        assertTrue(declared.getValue("mode").isNullable)
        // The optional argument declares its default, so a route without mode still resolves to
        // list.
        assertEquals("list", declared.getValue("mode").defaultValue)
    }

    @Test(expected = IllegalArgumentException::class)
    fun missingRequiredArgumentIsRejected() {
        // Only mode is set and id has no value, so buildRoute rejects the call.
        files.buildRoute { mode by "grid" }
    }

    @Test(expected = IllegalArgumentException::class)
    fun argumentOfAnotherDestinationIsRejected() {
        // other is not one of this destination's arguments, so buildArguments rejects it even
        // though id is set.
        files.buildArguments { id by 7L; DefaultRequiredArgument("other", NavType.StringType) by "x" }
    }
}
