/*
 * Describes a route as a base string plus typed arguments, and turns it into navigation
 * registrations and value lookups. The factory functions build a RouteSpec.
 * withArgumentPlaceholders expands it into a query-style pattern, and both the activity
 * destination and the asNavArguments declarations use that pattern. The getArgument and
 * getOptionalArgument overloads read values back from a back stack entry, an activity intent or a
 * raw Bundle. Each lookup first checks that the argument belongs to this spec, so reading another
 * route's argument fails instead of quietly returning nothing.
 */
package com.jallevo.navigation

import android.app.Activity
import android.os.Bundle
import androidx.navigation.ActivityNavigator
import androidx.navigation.ActivityNavigatorDestinationBuilder
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.get
import androidx.navigation.navArgument
import kotlin.reflect.KClass

interface RouteSpec {

    val route: String

    val arguments: List<Argument<*>>

    val argumentNames: Set<String>

    fun withArguments(builder: ArgumentsProvider.() -> Unit): String

    interface ArgumentsProvider {

        /**
         * Lets a withArguments builder write `argument to value`, which forwards to set rather
         * than creating a Pair.
         */
        infix fun <T> Argument<T>.to(value: T) {
            set(this, value)
        }

        fun <T> set(argument: Argument<T>, value: T)
    }
}

/**
 * Vararg form of the list-based factory below; both build a DefaultRouteSpec with the arguments in
 * the order given.
 */
fun RouteSpec(
    route: String,
    vararg arguments: Argument<*>
): RouteSpec {
    return DefaultRouteSpec(route, arguments.toList())
}

fun <T> RouteSpec.getArgument(
    argument: Argument<T>,
    entry: NavBackStackEntry
): T = getArgument(argument, entry.arguments)

fun <T> RouteSpec.getOptionalArgument(
    argument: Argument<T>,
    entry: NavBackStackEntry
): T? = getOptionalArgument(argument, entry.arguments)

fun RouteSpec(
    route: String,
    arguments: List<Argument<*>> = emptyList()
): RouteSpec {
    return DefaultRouteSpec(route, arguments)
}

fun <T> RouteSpec.getArgument(
    argument: Argument<T>,
    activity: Activity
): T = getArgument(argument, activity.intent.extras)

fun <T> RouteSpec.getOptionalArgument(
    argument: Argument<T>,
    activity: Activity
): T? = getOptionalArgument(argument, activity.intent.extras)

/**
 * Throws IllegalArgumentException when the argument's name is not in this spec. It raises an error
 * when the Bundle is null or read yields null, so a missing required value fails here.
 */
fun <T> RouteSpec.getArgument(
    argument: Argument<T>,
    arguments: Bundle?
): T {
    if (argument.name !in argumentNames) {
        throw IllegalArgumentException("No such argument named \"$argument\".")
    }

    return arguments?.let { argument.read(it) }
        ?: error("No value for required parameter \"${argument.name}\".")
}

/**
 * Applies the same name check as getArgument, but a null Bundle or an unread value gives null
 * instead of throwing.
 */
fun <T> RouteSpec.getOptionalArgument(
    argument: Argument<T>,
    arguments: Bundle?
): T? {
    if (argument.name !in argumentNames) {
        throw IllegalArgumentException("No such argument named \"$argument\".")
    }

    return arguments?.let { argument.read(it) }
}

/**
 * stringify defaults to toString and keeps null as null.
 */
inline fun <reified T> Argument(
    name: String,
    navType: NavType<T>,
    default: T? = null,
    required: Boolean = false,
    noinline stringify: (T?) -> String? = { it?.toString() }
): Argument<T> = NavArgumentAdapter(name, navType, default, required, stringify)

/**
 * Registers an activity destination whose route and data pattern are both the placeholder form,
 * e.g. "profile?userId={userId}". It copies each argument's type, default and nullability, and
 * sets the default whether or not the argument is required.
 */
fun NavGraphBuilder.activity(
    route: RouteSpec,
    activityClass: KClass<out Activity>
) {
    destination(
        ActivityNavigatorDestinationBuilder(
            provider[ActivityNavigator::class],
            route.withArgumentPlaceholders()
        ).apply {
            this.activityClass = activityClass
            this.dataPattern = route.withArgumentPlaceholders()
            route.arguments.forEach { routeArgument ->
                argument(routeArgument.name) {
                    type = routeArgument.navType
                    defaultValue = routeArgument.default
                    nullable = routeArgument.nullable
                }
            }
        }
    )
}

/**
 * Converts each argument to a NamedNavArgument for Compose destinations. For example, an optional
 * argument whose type allows null becomes nullable and keeps its default, while a required one of
 * that type gets no default and is nullable only if the argument itself is.
 */
fun Iterable<Argument<*>>.asNavArguments(): List<NamedNavArgument> {
    return map {
        navArgument(it.name) {
            type = it.navType

            if (!it.required) {
                defaultValue = it.default
            }

            // Required, non-nullable arguments and nav types that disallow null reject null
            nullable = (!it.required || it.nullable) && it.navType.isNullableAllowed
        }
    }
}

/**
 * Builds the registration pattern: route "profile" with arguments userId and tab becomes
 * "profile?userId={userId}&tab={tab}". With no arguments, the route is returned unchanged.
 */
fun RouteSpec.withArgumentPlaceholders(): String {
    if (arguments.isEmpty()) {
        return route
    }

    return buildString {
        append(route)
        append('?')
        arguments.iterator().let {
            while (it.hasNext()) {
                val name = it.next().name
                append(name)
                append("={")
                append(name)
                append('}')
                // Adds the separator only between pairs, so the pattern never ends with '&'.
                if (it.hasNext()) {
                    append('&')
                }
            }
        }
    }
}
