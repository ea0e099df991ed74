/*
 * Builds the app's main in-app screen: once in-app content is set up for the current account, it
 * hosts a navigation graph that starts at the "home" route and can show bottom sheets. Each
 * feature section then adds its destinations to that graph. Every section gets the same
 * navController and account entry, so they all navigate within one shared graph.
 */
package com.jallevo.pass

import android.os.Bundle
import com.jallevo.pass.AccountSettingsScreens.addAccountSettingsSectionNavGraph
import com.jallevo.pass.BrowseSectionNavigation.addBrowseSectionNavGraph
import com.jallevo.pass.EntrySearchScreens.addSearchSectionNavGraph
import com.jallevo.pass.HomeSectionNavigation.addHomeSectionNavGraph
import com.jallevo.pass.MoreSectionNavigation.addMoreSectionNavGraph
import com.jallevo.pass.SharesSectionNavigation.addSharesSectionNavGraph
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.payments.PaymentScreens.addPaymentsNavigationGraph
import unnamed.BaseActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder

class MainActivity : BaseActivity() {

    /**
     * Seven section graphs are added in turn, each with the same controller and account. Only the
     * More section also gets the account-reset callback.
     */
    private fun NavGraphBuilder.buildMainInAppNavigationNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onAccountReset: () -> Unit,
    ) {
        addBrowseSectionNavGraph(navController, accountEntry)
        addHomeSectionNavGraph(navController, accountEntry)
        addMoreSectionNavGraph(navController, accountEntry, onAccountReset = onAccountReset)
        addSharesSectionNavGraph(navController, accountEntry)
        addAccountSettingsSectionNavGraph(navController, accountEntry)
        addSearchSectionNavGraph(navController, accountEntry)
        addPaymentsNavigationGraph(navController, accountEntry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content lambda is given the current account, and the graph is built from whichever
        // account setupInAppContent supplies.
        setupInAppContent { currentAccount ->
            BottomSheetEnabledNavHost("home") { navController ->
                // After an account reset, return to the home tab.
                buildMainInAppNavigationNavGraph(navController, currentAccount) {
                    navController.navigateBottomNav(BottomNavigationItem.Home)
                }
            }
        }
    }
}
