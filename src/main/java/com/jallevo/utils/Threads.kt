/*
 * Builds ThreadFactory instances that make non-daemon-by-default, normal-priority threads.
 */
@file:JvmName("Threads")

package com.jallevo.utils

import java.util.concurrent.ThreadFactory

fun createGroupedThreadFactory(groupName: String, isDaemon: Boolean = false): ThreadFactory{
    val tg = ThreadGroup(groupName)
    // Names count live threads in the group: with two active, the next is "groupName #3".
    return ThreadFactory { r ->
        Thread(tg, r, "$groupName #${tg.activeCount() + 1}").apply {
            this.isDaemon = isDaemon
            priority = Thread.NORM_PRIORITY
        }
    }
}

/**
 * Every thread gets the same literal name, nameTemplate.
 */
fun createThreadFactory(nameTemplate: String): ThreadFactory{
    return ThreadFactory { r ->
        Thread(r, nameTemplate)
            .apply {
                isDaemon = false
                priority = Thread.NORM_PRIORITY
            }
    }
}
