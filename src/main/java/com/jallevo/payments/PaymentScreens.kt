/*
 * Builds the upgrade flow as a nested navigation graph. An initialization destination starts a
 * session, stores it in a Koin scope and navigates to the upgrade destination with that scope's id
 * as its argument. The upgrade destination looks the scope up again and shows the purchase screen
 * inside it. It returns to initialization whenever the scope is missing or the session is
 * cancelled. The purchase screen combines the product, purchase and account-data view models, and
 * their states decide between an error, completion and retrying a failed purchase through an
 * intent sender.
 */
package com.jallevo.payments

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.jallevo.ui.payments.R
import com.jallevo.utils.DefaultSmallTopAppBar
import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navOptions
import androidx.navigation.navigation
import com.jallevo.PCloudSessionInitializationViewModel
import com.jallevo.PassAccountDataViewModel
import com.jallevo.UpdatePassAccountDataViewModel
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.requiredArgumentOf
import com.jallevo.pass.FeedbackCategory
import com.jallevo.pass.PCloudSession
import com.jallevo.pass.addSendFeedbackScreen
import com.jallevo.pass.getOrCreatePCloudSessionScope
import com.jallevo.pass.navigateToSendFeedbackScreen
import com.jallevo.pass.scopeId
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.navigateAndPopCurrentRoute
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.compose.getKoin
import org.koin.compose.scope.KoinScope
import org.koin.core.parameter.parametersOf

@Composable
fun UpgradeAccountAppBar(onNavigationClick: () -> Unit) {
    Column {
        // Computed once so the status bar spacer and the app bar share exactly the same colour.
        val backgroundColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
        // Fills the status bar area with the app bar's background.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .statusBarsPadding()
        )
        DefaultSmallTopAppBar(
            title = stringResource(R.string.settings_account_upgrade),
            containerColor = backgroundColor,
            onNavigationClick = onNavigationClick,
        )
    }
}

/**
 * Navigates by the literal graph route, equal to PaymentsScreens, so the flow opens at its start
 * destination, session initialization.
 */
fun NavController.navigateToUpgradeAccountScreen() =
    navigate("payments_screens")

object PaymentScreens {

    // Route of the whole nested graph; finishPaymentsFlow pops back to and including it.
    const val PaymentsScreens = "payments_screens"
    private const val InitializeSession = "Initialize_Payments_Session"

    // Required argument of the upgrade destination, carrying the Koin scope id of the initialized
    // session.
    private val SessionId = requiredArgumentOf<String>("sessionId")
    private val UpgradeScreen = Destination("upgrade_screen", SessionId)

    // Each callback has a default that leaves the flow or opens payment feedback, and callers may
    // override them; the default top bar's back action also pops the whole graph.
    fun NavGraphBuilder.addPaymentsNavigationGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onPaymentCancel: (GooglePlayBillingProduct?) -> Unit = { navController.finishPaymentsFlow() },
        onPaymentCompleted: (GooglePlayBillingProduct) -> Unit = { navController.finishPaymentsFlow() },
        onContactSupport: () -> Unit = {
            navController.navigateToSendFeedbackScreen(accountEntry.email, FeedbackCategory.Payments)
        },
        topAppBar: @Composable () -> Unit = {
            UpgradeAccountAppBar(onNavigationClick = navController::finishPaymentsFlow)
        }
    ) {
        navigation(
            startDestination = InitializeSession,
            route = PaymentsScreens
        ) {

            composable(route = InitializeSession) {
                // Scoped to this back stack entry, so its state survives recomposition and is
                // dropped once the entry is popped.
                val sessionViewModel = koinViewModel<PCloudSessionInitializationViewModel>(viewModelStoreOwner = it)
                // None starts initialization, Loading shows a spinner, Loaded hands off to the
                // upgrade destination and Error shows a message with no retry action.
                when (val currentState = sessionViewModel.operationsStatus) {
                    is State.Error -> {
                        ErrorMessageScreen(throwable = currentState.error)
                    }

                    is State.Loaded -> {
                        val koin = getKoin()
                        // Keyed on Unit, so the hand-off runs once while this branch stays
                        // composed; popping InitializeSession inclusively keeps back navigation
                        // from returning to it.
                        LaunchedEffect(Unit) {
                            val session = currentState.value
                            koin.getOrCreatePCloudSessionScope(session)
                            navController.navigate(
                                UpgradeScreen,
                                navOptions { popUpTo(InitializeSession) { inclusive = true } }
                            ) {
                                SessionId by session.scopeId
                            }
                        }
                    }

                    is State.Loading -> {
                        LoadingScreen()
                    }

                    is State.None -> {
                        // Starting the work from an effect keeps recomposition in the None state
                        // from calling initializeSession again.
                        LaunchedEffect(Unit) {
                            sessionViewModel.initializeSession(accountEntry)
                        }
                    }
                }
            }
            composable(destination = UpgradeScreen) { navBackStackEntry ->
                val sessionId by navBackStackEntry.navArg(SessionId)
                // Throws IllegalArgumentException when the route lacks the argument; the delegated
                // value cannot be smart-cast, hence the !! below.
                requireNotNull(sessionId)
                val koin = getKoin()
                // Looked up once per session id; null means no Koin scope with that id is
                // registered.
                val sessionScope = remember(sessionId) { koin.getScopeOrNull(sessionId!!) }
                if (sessionScope == null) {
                    // Replaces this destination with initialization so a fresh session and scope
                    // are built.
                    LaunchedEffect(sessionId) {
                        navController.navigateAndPopCurrentRoute(InitializeSession)
                    }
                } else {
                    val pCloudSession = sessionScope.get<PCloudSession>()
                    // The child coroutine lives in the session's own scope and never finishes by
                    // itself, so join returns only once that scope is cancelled; if this effect
                    // leaves composition first, join throws CancellationException and no
                    // navigation happens.
                    LaunchedEffect(pCloudSession) {
                        // Wait until the session scope is cancelled, then go back to session initialization.
                        pCloudSession.sessionScope.launch { awaitCancellation() }.join()
                        navController.navigateAndPopCurrentRoute(InitializeSession)
                    }
                    // Captured before entering the session scope so it can be unlinked from inside
                    // it; the root scope is never unlinked.
                    val parentScope = currentKoinScope()
                    KoinScope(scopeDefinition = { sessionScope }) {
                        if (!parentScope.isRoot) {
                            // Detach the enclosing scope from the current scope.
                            currentKoinScope().unlink(parentScope)
                        }
                        // The back stack entry is passed as ViewModelStoreOwner, so the view
                        // models below live as long as this destination.
                        UpgradeToPremiumScreen(
                            navBackStackEntry,
                            accountEntry,
                            onPaymentCancel,
                            onPaymentCompleted,
                            onContactSupport,
                            topAppBar
                        )
                    }
                }

            }

            // The feedback screen sits inside this graph, so finishing it pops the whole flow
            // along with it.
            addSendFeedbackScreen(navController) {
                navController.finishPaymentsFlow()
            }
        }
    }

    // Connects the four view models to the stateless screen of the same name. An account-data
    // error replaces the screen with a retry, and a non-zero plan id reports completion. A failed
    // purchase resets state and launches the intent sender it was given.
    @Composable
    private fun UpgradeToPremiumScreen(
        viewModelStoreOwner: ViewModelStoreOwner,
        accountEntry: PasswordsAccountEntry,
        onPaymentCancel: (GooglePlayBillingProduct?) -> Unit,
        onPaymentCompleted: (GooglePlayBillingProduct) -> Unit,
        onContactSupport: () -> Unit,
        topAppBar: @Composable () -> Unit,
    ) {

        // Throws ClassCastException when the composition's context is not an Activity;
        // startPurchase is handed this Activity.
        val activity = LocalContext.current as Activity
        val productsViewModel: ProductsViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner)
        val purchaseViewModel: PurchaseViewModel = koinViewModel(viewModelStoreOwner = viewModelStoreOwner)
        val updateAccountDataViewModel: UpdatePassAccountDataViewModel =
            koinViewModel(viewModelStoreOwner = viewModelStoreOwner)

        // Receives the account entry as a Koin parameter when the view model is created.
        val passAccountDataViewModel: PassAccountDataViewModel = koinViewModel(
            viewModelStoreOwner = viewModelStoreOwner,
            parameters = { parametersOf(accountEntry) }
        )
        // Current account data, or null while none is held, which the effect below checks.
        val accountDataChanges = passAccountDataViewModel.passAccountData.value
        val listProductsState = productsViewModel.operationsStatus
        val purchaseState = purchaseViewModel.operationsStatus
        val accountDataState = updateAccountDataViewModel.operationsStatus


        if (accountDataState is State.Error) {
            ErrorMessageScreen(error = accountDataState.error,
                onRetryClick = { updateAccountDataViewModel.updateAccountData(accountEntry) })
        } else {
            // Any result of the launched intent, success or not, triggers a product reload.
            val purchaseFlowLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult()
            ) {
                productsViewModel.listProducts()
            }

            // Re-runs whenever the update state or the account data change. Example: both plan ids
            // 0 means nothing happens; once the update loads planId 3, onPaymentCompleted receives
            // the current purchase value.
            LaunchedEffect(accountDataState, accountDataChanges) {
                accountDataChanges?.let {
                    if (accountDataState is State.Loaded && (accountDataState.value.planId != 0 || accountDataChanges.planId != 0)) {
                        onPaymentCompleted(purchaseState.value!!)
                    }
                }
            }

            // The two unnamed lambdas fill the fifth and eighth parameter positions: one retries
            // the account-data update, the other cancels with no product.
            UpgradeToPremiumScreen(products = listProductsState,
                selectedProduct = purchaseState,
                onReloadProducts = { productsViewModel.listProducts() },
                onProductClick = { product -> purchaseViewModel.startPurchase(activity, product) },
                { updateAccountDataViewModel.updateAccountData(accountEntry) },
                onCancelPurchase = onPaymentCancel,
                onContactSupport = onContactSupport,
                { onPaymentCancel(null) },
                onPurchaseFailed = { product, pendingIntent ->
                    if (purchaseState !is State.None) {
                        purchaseViewModel.reset()
                    }
                    if (listProductsState !is State.None) {
                        productsViewModel.reset()
                    }
                    purchaseFlowLauncher.launch(
                        IntentSenderRequest.Builder(pendingIntent.intentSender).build()
                    )
                },
                topAppBar = topAppBar
            )
        }
    }
}

/**
 * Returns false when the graph is not on the back stack and nothing was popped.
 */
internal fun NavController.finishPaymentsFlow(): Boolean =
    popBackStack(PaymentScreens.PaymentsScreens, inclusive = true)
