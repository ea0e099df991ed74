/*
 * Logs each emitted network state at verbose priority and drops it silently when logging is off.
 */
package com.jallevo.pass

import com.jallevo.networking.NetworkState
import com.jallevo.utils.LogTopic
import com.jallevo.utils.SLog
import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(private val topic: LogTopic) : FlowCollector<NetworkState> {
    override suspend fun emit(value: NetworkState) {
        val priority = SLog.LogPriority.VERBOSE
        // The topic must be enabled and allow VERBOSE, and the logger must accept the topic name,
        // before the message is built.
        if (topic.enabled && topic.allowedLogPriorities.contains(priority)) {
            val logger = topic.logger
            val name = topic.name
            if (logger.isLoggable(name, priority)) {
                logger.println(priority, name, "Network state changed: $value", SLog.emptyArgs, null)
            }
        }
    }

}
