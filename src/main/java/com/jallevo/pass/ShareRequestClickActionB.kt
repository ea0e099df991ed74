/*
 * Zero-argument click action that passes the captured share request to the supplied callback.
 */
package com.jallevo.pass

internal class ShareRequestClickActionB(
    private val onShareRequestClicked: (ShareMetadata) -> Unit,
    private val shareRequest: ShareMetadata
) : () -> Unit {
    override operator fun invoke() = onShareRequestClicked(shareRequest)
}
