/*
 * Describes one navigation destination by its name and its arguments keyed by name, and turns
 * values set by a collector lambda into either a Bundle or a concrete route string. Both builders
 * follow the same path. They return early for the shared NoArguments collector or when no
 * arguments are declared. Otherwise they fill a MapBasedArgumentsProvider from obtain(), check
 * that every required argument was set, check each set argument against the registered one, and
 * hand the provider back through recycle() in a finally block.
 */
package com.jallevo.navigation

import com.jallevo.navigation.MapBasedArgumentsProvider.Companion.recycle
import android.os.Bundle

internal class DefaultDestination(
    override val name: String,
    arguments: Collection<Argument<*>>,
) : Destination {

    /**
     * associateBy keeps the last argument for a repeated name, so an earlier argument with that
     * name is no longer registered.
     */
    private val argumentsByName: Map<String, Argument<*>> = arguments.associateBy(Argument<*>::name)

    /**
     * Placeholder route such as "detail?id={id}"; with PUBLICATION, racing first reads may each
     * build it, but all of them see one stored value.
     */
    override val route: String by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildRouteWithPlaceholders()
    }
    override val arguments: Collection<Argument<*>>
        get() = argumentsByName.values

    private val requiredArguments: Set<Argument.Required<*>> by lazy {
        arguments.asSequence().filterIsInstance<Argument.Required<*>>().toSet()
    }

    private fun <T> Argument<T>.checkRegistered(): Argument<T> {
        // Compares the whole argument, not just its name, so an argument with a registered name
        // but a different navType is rejected.
        require(argumentsByName[this.name] == this) {
            "Unknown or unregistered argument [$this] with name \"${this.name}\" " +
                    "for destination \"$route\"."
        }
        return this
    }

    private fun MapBasedArgumentsProvider.checkRequiredParametersProvided(): MapBasedArgumentsProvider =
        also {
            requiredArguments.forEach {
                require(contains(it)) {
                    "Value for argument [$it] is required."
                }
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Argument<T>.serializeAsValueUnsafe(value: Any?): String =
        navType.serializeAsValue(value as T)

    @Suppress("UNCHECKED_CAST")
    private fun <T> Argument<T>.writeUnsafe(bundle: Bundle, value: Any?): Unit =
        write(bundle, value as T)

    override fun buildArguments(
        collector: ArgumentsProvider.() -> Unit,
    ): Bundle {
        // Identity check: only the shared default collector takes this path, and any other lambda,
        // even an empty one, goes through the required-argument check below.
        if (collector === Destination.NoArguments) {
            require(requiredArguments.isEmpty()) {
                "No argument values provided for [$requiredArguments]."
            }
            return Bundle()
        } else if (arguments.isEmpty()) {
            return Bundle()
        } else {
            val arguments: MapBasedArgumentsProvider = MapBasedArgumentsProvider.obtain()
            try {
                collector.invoke(arguments)
                arguments.checkRequiredParametersProvided()
                val bundle = Bundle()
                // Only arguments the collector set are written; optional arguments it skipped stay
                // out of the Bundle.
                arguments._args
                    .forEachKey { arg ->
                        arg.checkRegistered().writeUnsafe(bundle, arguments.get(arg))
                    }
                return bundle
            } finally {
                arguments.recycle()
            }
        }
    }

    override fun buildRoute(
        collector: ArgumentsProvider.() -> Unit,
    ): String {
        if (collector === Destination.NoArguments) {
            require(requiredArguments.isEmpty()) {
                "No argument values provided for [$requiredArguments]."
            }
            return route
        } else if (arguments.isEmpty()) {
            return route
        } else {
            val arguments: MapBasedArgumentsProvider = MapBasedArgumentsProvider.obtain()
            try {
                collector.invoke(arguments)
                arguments.checkRequiredParametersProvided()
                val route = StringBuilder()
                route.append(name).append('?')
                val lastIndex = arguments.size() - 1
                var index = 0
                arguments._args.forEachKey { arg ->
                    val argumentValue = arg.serializeAsValueUnsafe(arguments.get(arg.checkRegistered()))
                    route.append(arg.name).append("=")
                    route.append(argumentValue)
                    // The post-increment compares before counting up: with two values lastIndex is
                    // 1, so '&' follows the first value (0 < 1) but not the second (1 < 1 is
                    // false).
                    if (index++ < lastIndex) {
                        route.append('&')
                    }
                }
                return route.toString()
            } finally {
                arguments.recycle()
            }
        }
    }

    override fun contains(argument: Argument<*>): Boolean {
        return argumentsByName[argument.name] == argument
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultDestination) return false

        if (name != other.name) return false
        // Map equality ignores order, so destinations declaring the same arguments in a different
        // order are equal even though their placeholder routes differ.
        if (argumentsByName != other.argumentsByName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + argumentsByName.hashCode()
        return result
    }

    override fun toString(): String {
        return "Destination(route='$route', arguments=$arguments)"
    }

}
