/*
 * Registers a Destination as an activity route, applying arguments(destination) first; the second
 * overload then runs the caller's builder for extra configuration.
 */
package com.jallevo.navigation

import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.activity

fun NavGraphBuilder.activity(destination: Destination) {
    activity(destination.route) {
        arguments(destination)
    }
}

fun NavGraphBuilder.activity(
    destination: Destination,
    builder: ActivityNavigatorDestinationBuilder.() -> Unit
) {
    activity(destination.route) {
        arguments(destination)
        builder()
    }
}
