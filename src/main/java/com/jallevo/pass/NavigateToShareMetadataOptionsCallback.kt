/*
 * Wraps navigation to the share metadata options as a function value taking the metadata.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class NavigateToShareMetadataOptionsCallback(
    private val navController: NavController
) : (ShareMetadata) -> Unit {
    override fun invoke(metadata: ShareMetadata) {
        navController.navigateToShareMetadataOptions(metadata)
    }
}
