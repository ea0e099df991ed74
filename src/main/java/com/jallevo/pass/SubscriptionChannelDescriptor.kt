/*
 * Describes a subscription channel by its name, diff id name and payload class, built through the
 * companion's invoke.
 */
package com.jallevo.pass

interface SubscriptionChannelDescriptor<T> {

    val channelName: String

    val channelDiffIdName: String

    val type: Class<T>

    companion object {

        inline operator fun <reified T : Any> invoke(name: String, channelDiffIdName: String): SubscriptionChannelDescriptor<T> {
            return object : SubscriptionChannelDescriptor<T> {
                override val channelName: String = name
                override val channelDiffIdName: String = channelDiffIdName
                /**
                 * Reification captures T's class at the call site, so callers pass no Class
                 * argument.
                 */
                override val type: Class<T> = T::class.java
            }
        }
    }

}
