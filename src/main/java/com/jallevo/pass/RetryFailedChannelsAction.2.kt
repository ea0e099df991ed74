package com.jallevo.pass

private class RetryFailedChannelsAction(
    private val channelsViewModel: EntrySubscriptionChannelsViewModel
) : () -> Unit {
    /**
     * Each call asks the view model to retry the failed channels.
     */
    override fun invoke() {
        channelsViewModel.retryFailedChannels()
    }
}
