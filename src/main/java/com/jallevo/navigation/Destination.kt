/*
 * Contract for a navigation target: a name, a placeholder route, the declared arguments, and
 * builders that turn values set in a collector into a Bundle or a concrete route.
 */
package com.jallevo.navigation

import android.os.Bundle

public interface Destination {

    public val name: String

    public val route: String

    public val arguments: Collection<Argument<*>>

    public fun buildArguments(
        collector: ArgumentsProvider.() -> Unit = NoArguments
    ): Bundle


    public fun buildRoute(
        collector: ArgumentsProvider.() -> Unit = NoArguments
    ): String

    public fun contains(argument: Argument<*>): Boolean =
        arguments.contains(argument)

    public companion object {
        // Collector used when no argument values are supplied.
        internal val NoArguments: ArgumentsProvider.() -> Unit = {}
    }
}
