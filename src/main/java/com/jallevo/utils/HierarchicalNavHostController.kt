/*
 * Deep link requests are first matched against a local graph and then against the root graph. A
 * match is turned into a navigate-by-id call that carries the matched arguments and an Intent
 * built from the request.
 */
package com.jallevo.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator

/*
 * Navigation controller that resolves deep link requests starting from the parent graph of the
 * current destination and falls back to the root navigation graph.
 */
internal class HierarchicalNavHostController(context: Context): NavHostController(context) {

    /**
     * Override navigate to correctly handle the deep link navigation
     */
    override fun navigate(request: NavDeepLinkRequest, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) {
        // With no current destination, or one whose parent is null, the search starts at the root
        // graph.
        val currentNode = currentDestination?.parent ?: graph
        var matchingDeepLink: NavDestination.DeepLinkMatch? =
            currentNode.matchDeepLinkComprehensive(request, true, false, currentNode)
        // The root graph is searched only when the first search used a narrower graph, so the same
        // graph is not searched twice.
        if (matchingDeepLink == null && currentNode != graph) {
            val rootGraph = graph
            matchingDeepLink = rootGraph.matchDeepLinkComprehensive(request, true, false, rootGraph)
        }
        if (matchingDeepLink != null) {
            val destination = matchingDeepLink.destination
            // The destination's default arguments are merged with the arguments parsed from the
            // link, and an empty Bundle is used when the merge returns null.
            val args = destination.addInDefaultArgs(matchingDeepLink.matchingArgs)
                ?: Bundle()
            val intent = Intent()
            intent.setDataAndType(request.uri, request.mimeType)
            intent.action = request.action
            // The Intent carries the request's uri, mime type and action under the navigation
            // library's deep link intent key.
            args.putParcelable(NavController.KEY_DEEP_LINK_INTENT, intent)
            navigate(destination.id, args, navOptions, navigatorExtras)
        } else {
            // Here the match is always null, so require always throws IllegalArgumentException
            // naming the request and the graph.
            require(
                matchingDeepLink != null
            ) {
                "Navigation destination that matches request $request cannot be found in the " +
                        "navigation graph $graph"
            }
        }
    }
}
