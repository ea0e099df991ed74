package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraph

@Composable
fun BottomNavigationBar(
    modifier: Modifier = Modifier,
    activeItem: BottomNavigationItem = BottomNavigationItem.Home,
    items: List<BottomNavigationItem> = BottomNavigationItem.All,
    onNavigationItemClick: (BottomNavigationItem) -> Unit = {},
) {
    Column {
        NavigationBar(modifier = modifier) {
            // Selection uses equality, so if activeItem is not in items, no tab shows as selected.
            items.forEach {
                NavigationBarItem(
                    selected = activeItem == it,
                    onClick = { onNavigationItemClick(it) },
                    icon = {
                        Icon(
                            painter = painterResource(it.iconId),
                            contentDescription = null
                        )
                    },
                    label = {
                        Text(
                            text = stringResource(it.title),
                            style = MaterialTheme.typography.labelMedium
                        )
                    },
                )
            }
        }
        // Fills the area behind the system navigation bar
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RectangleShape)
                .navigationBarsPadding()
        )
    }
}

/**
 * Reuses the tab's existing back stack entry instead of pushing a duplicate, so each tab appears
 * at most once on the stack.
 */
fun NavController.navigateBottomNav(item: BottomNavigationItem) {
    // The when has no else branch, so adding a BottomNavigationItem will not compile until it gets
    // a route here.
    val route = when (item) {
        BottomNavigationItem.Home -> "home"
        BottomNavigationItem.Browse -> "browse"
        BottomNavigationItem.MoreOptions -> "more_options"
        BottomNavigationItem.Shares -> "shares_tab"
    }

    // Find the most recent back stack entry for the route
    val matchingEntry = currentBackStack.value.lastOrNull { entry ->
        entry.destination.route == route
    }

    // Everything above the tab's start screen is popped without saving its state, leaving it on
    // top.
    if (matchingEntry != null) {
        // Pop back to the tab graph's start screen, keeping it and the graph's entry on the stack.
        popBackStack(
            destinationId = (matchingEntry.destination as NavGraph).startDestinationId,
            inclusive = false,
            saveState = false
        )
        // Returning here keeps navigate from adding a second copy of the route.
        return
    }

    // Entry not in the back stack yet: navigate to the route.
    navigate(route)
}
