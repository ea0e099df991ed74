package com.jallevo.navigation

interface RouteSpec {

    val route: String

    val arguments: List<Argument<*>>

    val argumentNames: Set<String>

    fun withArguments(builder: ArgumentsProvider.() -> Unit): String

    interface ArgumentsProvider {

        /**
         * Infix form of set, so a builder can write `argument to value`.
         */
        infix fun <T> Argument<T>.to(value: T) {
            set(this, value)
        }

        fun <T> set(argument: Argument<T>, value: T)
    }
}
