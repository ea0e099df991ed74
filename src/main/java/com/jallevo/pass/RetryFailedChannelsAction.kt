/*
 * Function object that asks the held view model to retry its failed channels.
 */
package com.jallevo.pass

internal class RetryFailedChannelsAction (
  private val receiver: EntrySharesChannelStateViewModel
) : Function0<Unit> {
  override fun invoke(): Unit = receiver.retryFailedChannels()
}
