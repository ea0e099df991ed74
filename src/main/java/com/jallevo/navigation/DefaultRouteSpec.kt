/*
 * Builds route URLs with query parameters from a fixed argument list. withArguments lets the
 * caller fill an ArgumentsProvider, checks that the required arguments are present, and then
 * appends each value as name=value using DefaultArgument's stringify. The name map and the
 * required set are built lazily on first use.
 */
package com.jallevo.navigation

internal data class DefaultRouteSpec(
    override val route: String,
    override val arguments: List<Argument<out Any?>>,
) : RouteSpec {

    private val argumentsMap: Map<String, Argument<out Any?>> by lazy {
        arguments.associateBy { argument -> argument.name }
    }

    private val requiredArguments: Set<Argument<out Any?>> by lazy {
        arguments
                .asSequence()
                .filter { argument -> argument.required }
                .toSet()
    }

    override val argumentNames: Set<String>
        get() = argumentsMap.keys

    override fun withArguments(builder: (RouteSpec.ArgumentsProvider) -> Unit): String {
        if(arguments.isEmpty()) {
            error("Route '${route}' does not have any registered arguments.")
        }
        val provider = ArgumentsProvider()
        builder.invoke(provider)
        val args = provider.args

        // route: "example"
        // full route URL: "example?param=value"
        // args: [Argument<String>("param")]
        for (argument in requiredArguments) {
            // Presence is checked by argument equality rather than by name alone.
            require(args.keys.contains(argument)) { "Parameter \"${argument}\" is required" }
        }
        val result = buildString {
            append(route)
            append('?')
            args.entries.forEachIndexed { index, (key, value) ->
                if (argumentsMap[key.name] == key) {
                    append(key.name)
                    append('=')
                    append(((key as DefaultArgument<*>).toUrlParameter(value)))
                    // The separator goes only between entries. Two args give "example?a=1&b=2"
                    // with no trailing '&'.
                    if (index < args.size - 1) append('&')
                    return@forEachIndexed
                }
                error("Unknown key \"${key}\" for route \"${route}\".")
            }
        }

        return result
    }

    class ArgumentsProvider : RouteSpec.ArgumentsProvider {

        /**
         * mutableMapOf keeps insertion order, so parameters appear in the order they were set.
         * Setting the same argument twice keeps its first position but the last value.
         */
        val args: MutableMap<Argument<out Any?>, Any?> by lazy { mutableMapOf() }

        var hasArgs = false

        override fun <T> set(argument: Argument<T>, value: T) {
            hasArgs = true
            args[argument] = value
        }
    }
}
