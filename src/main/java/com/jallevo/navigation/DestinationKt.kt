/*
 * Factories that wrap arguments in a DefaultDestination, a check that a destination declares an
 * argument, and the builder of the placeholder route.
 */
package com.jallevo.navigation

public fun Destination(
    name: String,
    vararg arguments: Argument<*>,
): Destination = DefaultDestination(name, arrayListOf(*arguments))

public fun Destination(
    name: String,
    arguments: Collection<Argument<*>> = emptyList(),
): Destination = DefaultDestination(name, arguments)


public fun Destination.requireContains(argument: Argument<*>): Destination {
    // Throws IllegalArgumentException when the destination does not declare this exact argument.
    require(contains(argument)) {
        "Unknown or unregistered argument [$argument] with name \"${argument.name}\" " +
                "for route \"${route}\"."
    }
    return this
}

// Builds "name?arg={arg}&..." with a placeholder for every argument.
internal fun Destination.buildRouteWithPlaceholders(): String {
    // Without arguments the route is the bare name, with no trailing '?'.
    if (arguments.isEmpty()) {
        return name
    }
    val builder = StringBuilder()
    builder.append(name)
    builder.append('?')
    val iterator = arguments.iterator()
    while (iterator.hasNext()) {
        val argument = iterator.next()
        builder.append(argument.name)
        builder.append("={")
        builder.append(argument.name)
        builder.append('}')
        // For arguments a and b this yields "name?a={a}&b={b}", with no '&' after the last one.
        if (iterator.hasNext()) {
            builder.append('&')
        }
    }
    return builder.toString()
}
