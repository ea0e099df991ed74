package com.jallevo.pass

/**
 * Binds retryFailedChannels to a receiver so it can be passed as a no-argument callback.
 */
private class RetryFailedChannelsAction(
    private val receiver: EntrySharesChannelStateViewModel,
) : Function0<Unit> {
  override fun invoke() {
    receiver.retryFailedChannels()
  }
}
