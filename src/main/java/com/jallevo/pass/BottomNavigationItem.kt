/*
 * Lists the bottom navigation tabs, pairing each title string resource with its icon drawable
 * resource.
 */
package com.jallevo.pass

import com.jallevo.pass.ui.home.R as homeResources

enum class BottomNavigationItem(
    val title: Int,
    val iconId: Int
) {

    Home(
        title = homeResources.string.title_home,
        iconId = homeResources.drawable.ic_home
    ),
    Browse(
        title = homeResources.string.title_browse,
        iconId = homeResources.drawable.ic_browse
    ),
    Shares(
        title = homeResources.string.label_shares,
        iconId = homeResources.drawable.ic_shares
    ),
    MoreOptions(
        title = homeResources.string.title_more_options,
        iconId = homeResources.drawable.ic_more_horizontal
    );

    companion object {
        /**
         * Built once, in declaration order: Home, Browse, Shares, MoreOptions.
         */
        val All: List<BottomNavigationItem> = values().toList()
    }
}
