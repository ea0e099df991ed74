/*
 * Registers the shares tab as a nested navigation graph that opens on the list of all shares and
 * also holds the entry options and entry details destinations. Callers add it to a NavGraphBuilder
 * through addSharesSectionNavGraph; bottom bar clicks default to navigateBottomNav on the same
 * controller.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import com.jallevo.pass.accounts.PasswordsAccountEntry

object SharesSectionNavigation {

    private const val AllSharesScreen: String = "shares_tab_screen"

    const val Shares: String = "shares_tab"

    fun NavGraphBuilder.addSharesSectionNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBottomNavItemSelected: (BottomNavigationItem) -> Unit = { selectedDestination ->
            navController.navigateBottomNav(selectedDestination)
        }
    ) {
        // The nested graph's route is Shares, so navigating to "shares_tab" lands on
        // AllSharesScreen first.
        navigation(route = Shares, startDestination = AllSharesScreen) {
            addAllSharesScreen(
                route = AllSharesScreen,
                navController = navController,
                accountEntry = accountEntry,
                bottomBar = {
                    BottomNavigationBar(
                        activeItem = BottomNavigationItem.Shares,
                        onNavigationItemClick = onBottomNavItemSelected,
                    )
                },
                onEntryClick = { navController.navigateToEntryDetails(it) },
                onEntryOptionsClick = { navController.navigateToEntryOptions(it) }
            )

            // Options and details are registered inside this nested graph, next to the shares list
            // that links to them.
            with(EntryScreens) {
                addEntryOptions(navController)
                addEntryDetailsNavGraph(navController, accountEntry)
            }
        }
    }
}
