/*
 * An action that tells the channels view model to retry failed channels each time it runs.
 */
package com.jallevo.pass

private class RetryFailedChannelsSuggestionsAction(
    private val channelsViewModel: EntrySubscriptionChannelsViewModel
) : () -> Unit {
    override fun invoke() {
        channelsViewModel.retryFailedChannels()
    }
}
