/*
 * Zero-argument click action that forwards its stored share request to the callback.
 */
package com.jallevo.pass

internal class ShareRequestClickActionA(
    private val onShareRequestClicked: (ShareMetadata) -> Unit,
    private val shareRequest: ShareMetadata
) : () -> Unit {
    override operator fun invoke() = onShareRequestClicked.invoke(shareRequest)
}
