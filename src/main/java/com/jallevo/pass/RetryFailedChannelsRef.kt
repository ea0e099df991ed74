/*
 * Function object that asks the channel state view model to retry its failed channels.
 */
package com.jallevo.pass

internal class RetryFailedChannelsRef(private val channelStateViewModel: EntrySharesChannelStateViewModel) : () -> Unit {
    override operator fun invoke() {
        channelStateViewModel.retryFailedChannels()
    }
}
