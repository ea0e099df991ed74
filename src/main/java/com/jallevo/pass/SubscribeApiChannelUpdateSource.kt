/*
 * Waits for the next update reported for any of the given channels by calling the subscribe
 * endpoint in a loop. Each attempt sends every channel's current local id and asks the server to
 * wait serverTimeout, while totalTimeout caps the attempt on the client. Both kinds of timeout
 * start another attempt, and any other failure leaves the loop as an exception.
 */
package com.jallevo.pass

import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.LogTopic
import com.jallevo.utils.LogTopic.Companion.verbose
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

internal class SubscribeApiChannelUpdateSource(
    private val accountEntry: PasswordsAccountEntry,
    private val subscribeApi: SubscribeApi,
    private val logTopic: LogTopic = SubscriptionsLogTopic(accountEntry),
    private val serverTimeout: Duration = 60.seconds,
    private val totalTimeout: Duration = 90.seconds
) : ChannelUpdateSource {

    override suspend fun next(channels: Collection<SubscriptionChannel<*>>): ChannelUpdate<*> {
        // The request is built once, so every retry sends the local ids read at call time, and
        // channels that share a name keep only the last id.
        val request = SubscribeRequest(
            entryIds = channels.associate { channel -> channel.name to channel.state.value.localId }
        )
        // Repeats the request until the server reports an update for one of the channels.
        while (true) {
            try {
                // With the defaults, the server is asked to wait 60s and the client gives up at
                // 90s, which leaves 30s for the reply to arrive.
                return withTimeout(totalTimeout) {
                    logTopic.verbose { "Sending request. ${channels.joinToString(prefix = "[", postfix = "]") { it.name.channelName }}" }
                    val response = subscribeApi.nextEntryEventId(request, serverTimeout.toLong(DurationUnit.SECONDS)).await()
                    // This is checked before throwIfUnsuccessful so that this code leads to a
                    // retry instead of an error.
                    if (response.resultCode() == SubscribeApi.Errors.TimeoutReached) {
                        throw ApiTimeoutReachedException()
                    }
                    response.throwIfUnsuccessful()
                    val reportedUpdateChannel = channels
                        .firstOrNull { it.name.channelName == response.channelName }
                        ?.name
                        ?: error("Unknown channel '${response.channelName}' in response.")
                    val newEntryId = response.getEventId(reportedUpdateChannel)
                        ?: error("Response for channel $reportedUpdateChannel is missing an ${reportedUpdateChannel.channelDiffIdName} field.")
                    logTopic.verbose { "Server reported update, [$reportedUpdateChannel]->$newEntryId" }
                    ChannelUpdate(
                        channel = reportedUpdateChannel,
                        remoteEventId = newEntryId,
                        data = Unit
                    )
                }
            } catch (cause: TimeoutCancellationException) {
                logTopic.verbose { "Request timed-out after ${totalTimeout.toLong(DurationUnit.SECONDS)}s." }
            } catch (cause: ApiTimeoutReachedException) {
                logTopic.verbose { "Server reported no changes after ${serverTimeout.toLong(DurationUnit.SECONDS)}s." }
            }
        }
    }

    class ApiTimeoutReachedException : Exception()
}
