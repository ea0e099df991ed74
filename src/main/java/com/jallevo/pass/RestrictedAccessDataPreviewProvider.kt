/*
 * Supplies sample restricted access data for Compose previews.
 */
package com.jallevo.pass

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.jallevo.pass.accounts.RestrictedAccessData

private class RestrictedAccessDataPreviewProvider : PreviewParameterProvider<RestrictedAccessData?> {
    /**
     * The samples cover null, a minimal object, a typical device name and a very long device name
     * that checks whether the layout holds up when text overflows.
     */
    override val values: Sequence<RestrictedAccessData?>
        get() = sequenceOf(
            null,
            RestrictedAccessData(challengeResolvable = true),
            RestrictedAccessData(challengeResolvable = true, deviceName = "Google Phone", deviceType = 1),
            RestrictedAccessData(challengeResolvable = true, deviceName = "Some fancy long device name that can break the layout", deviceType = 2),
        )
}
