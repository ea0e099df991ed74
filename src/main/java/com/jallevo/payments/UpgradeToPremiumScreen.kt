/*
 * Renders the premium upgrade flow from two caller-owned State values, where a selected product's
 * purchase state takes precedence over the product list. With nothing selected, the screen loads
 * products, offers purchase buttons, or shows a load-failure screen. With a selection, it shows
 * progress, reports success, forwards cancellation and already-owned results to callbacks, or
 * shows a purchase-failure screen. Both failure screens get their messages and actions from the
 * same chained set of in-app billing error spec providers. Button labels come from each product's
 * billing type and formatted price.
 */
package com.jallevo.payments

import android.app.PendingIntent
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.GooglePlayServicesErrorSpecProvider
import com.jallevo.compose.IABCurrentlyUnavailableErrorSpec
import com.jallevo.compose.IABGeneralErrorSpec
import com.jallevo.compose.IABUnavailableErrorSpec
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.compose.compose
import com.jallevo.imagevectors.GetPremiumImage
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.ui.payments.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.StatusScreen
import com.jallevo.utils.horizontal

/**
 * Holds no state of its own: the caller supplies both states and reacts to the callbacks. With the
 * defaults, both states are None, so the screen shows loading and asks for a reload at once.
 */
@Composable
fun UpgradeToPremiumScreen(
    products: State<List<GooglePlayBillingProduct>> = State.None(),
    selectedProduct: State<GooglePlayBillingProduct> = State.None(),
    onReloadProducts: () -> Unit = {},
    onProductClick: (GooglePlayBillingProduct) -> Unit = {},
    onProductPurchased: () -> Unit = {},
    onCancelPurchase: (GooglePlayBillingProduct) -> Unit = {},
    onContactSupport: () -> Unit = {},
    onAlreadyOwned: (GooglePlayBillingProduct) -> Unit = {},
    onPurchaseFailed: (GooglePlayBillingProduct?, PendingIntent) -> Unit = { _, _ -> },
    topAppBar: @Composable () -> Unit,
) {
    Scaffold(
        topBar = topAppBar,
        contentWindowInsets = WindowInsets.horizontal()
    ) { paddingValues ->
        when (selectedProduct) {
            is State.None -> when (products) {
                is State.None -> {
                    LoadingScreen()
                    // Keyed on the callback, so the reload fires once on entering this state
                    // rather than on every recomposition. It fires again only if a different
                    // lambda instance is passed.
                    LaunchedEffect(onReloadProducts) {
                        onReloadProducts.invoke()
                    }
                }
                is State.Loading -> LoadingScreen()
                is State.Loaded -> UpgradeToPremiumContent(
                    Modifier.padding(paddingValues),
                    products.value,
                    onProductClick
                )
                is State.Error -> {
                    // No product is selected while loading, so the contact-us intent is reported
                    // with a null product. The wrapper is created once for this composition.
                    ProductsLoadFailureScreen(
                        products.error,
                        onContactSupport,
                        onReloadProducts,
                        remember { { intent: PendingIntent -> onPurchaseFailed(null, intent) } }
                    )
                }
            }
            is State.Loading -> LoadingScreen()
            is State.Loaded -> {
                // A loaded selection means the purchase succeeded; the processing message stays up
                // while onProductPurchased runs once per callback instance.
                LoadingScreen(message = stringResource(R.string.label_processing_payment))
                LaunchedEffect(onProductPurchased) {
                    onProductPurchased.invoke()
                }
            }
            is State.Error -> {
                // An error for a selected product is expected to still carry that product; a null
                // value throws IllegalArgumentException.
                val product = requireNotNull(selectedProduct.value)
                // Errors that are not InAppBillingException give a null code and fall through to
                // the failure screen. Cancelled and already-owned results draw nothing in the body
                // and only fire their callback once per product and callback pair.
                when((selectedProduct.error as? InAppBillingException)?.errorResultCode) {
                    IABResult.USER_CANCELED -> LaunchedEffect(product, onCancelPurchase) { onCancelPurchase.invoke(product) }
                    IABResult.ITEM_ALREADY_OWNED -> LaunchedEffect(product, onAlreadyOwned) { onAlreadyOwned.invoke(product) }
                    else -> PurchaseFailedScreen(
                        Modifier.padding(paddingValues),
                        product,
                        selectedProduct.error,
                        onContactSupport,
                        onProductClick,
                        onPurchaseFailed
                    )
                }
            }
        }
    }
}

/**
 * Used when the product list fails to load. The retry action reloads products, and the contact
 * action calls the caller's support callback. The trailing lambda passes each resolved spec to
 * ErrorStateSpec.withActionOrIgnore with the retry label and onReload.
 */
@Composable
private fun ProductsLoadFailureScreen(
    error: Throwable,
    onContactAction: () -> Unit = {},
    onReload: () -> Unit = {},
    onContactUs: (PendingIntent) -> Unit = {}
) {
    val context = LocalContext.current
    val providerSaver = rememberInAppBillingErrorSpecProvider(
        context,
        R.string.action_retry,
        onReload,
        R.string.action_contact_us,
        onContactAction,
        onContactUs
    )
    ErrorMessageScreen(throwable = error, provider = providerSaver) { errorSpec ->
        ErrorStateSpec.withActionOrIgnore(errorSpec, context.getString(R.string.action_retry), onReload)
    }
}

@Composable
private fun UpgradeToPremiumContent(
    modifier: Modifier = Modifier,
    products: List<GooglePlayBillingProduct> = emptyList(),
    onProductClick: (GooglePlayBillingProduct) -> Unit = {},
) {
    // The first trial that can still be bought wins. When one exists, the title switches to the
    // free-trial text and only the trial button is shown.
    val trialProduct = products.find { it.product.isTrial && it.product.available && !it.product.purchased }
    StatusScreen(
        modifier = modifier.verticalScroll(rememberScrollState()),
        title = stringResource(if (trialProduct == null) R.string.label_payments_get_premium else R.string.label_payments_get_premium_free_trial),
        subtitle = stringResource(R.string.label_payments_get_premium_details),
        icon = rememberVectorPainter(PCloudPassIllustrations.GetPremiumImage),
        content = if (products.isEmpty()) ({}) else ({
            // An empty list gives an empty content slot, so only the title, subtitle and icon
            // appear.
            if (trialProduct != null) {
                Button(
                    modifier = Modifier
                        .widthIn(max = 600.dp)
                        .fillMaxWidth()
                        .padding(bottom = 56.dp),
                    onClick = remember(onProductClick, trialProduct) {
                        {
                            onProductClick(trialProduct)
                        }
                    }
                ) {
                    Text(text = stringResource(R.string.label_payments_get_premium_free_trial))
                }
            } else {
                // Prefer an available lifetime product, otherwise the first available one
                val lifetimeProduct = products.find { it.product.billingType == BillingType.LIFETIME && it.product.available && !it.product.purchased }
                    ?: products.find {
                        it.product.available && !it.product.purchased
                    }
                // When no product is both available and unpurchased, there is no primary button,
                // and every product below is drawn disabled.
                if (lifetimeProduct != null) {
                    Button(
                        modifier = Modifier
                            .widthIn(max = 600.dp)
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        onClick = remember(onProductClick, lifetimeProduct) {
                            {
                                onProductClick(lifetimeProduct)
                            }
                        }
                    ) {
                        PurchaseButtonLabels(lifetimeProduct)
                    }
                }
                // Lists the remaining products in reverse order, skipping the primary one by
                // productId and skipping trials. For example, with [monthly, annual, lifetime] and
                // lifetime chosen as primary, the tonal buttons are annual, then monthly. If there
                // is no primary, every non-trial product is listed.
                products.asReversed()
                    .filter { it.product.productId != lifetimeProduct?.product?.productId && !it.product.isTrial }
                    .forEach { product ->
                        FilledTonalButton(
                            modifier = Modifier
                                .widthIn(max = 600.dp)
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            enabled = product.product.available && !product.product.purchased,
                            onClick = remember(onProductClick, product) {
                                {
                                    onProductClick(product)
                                }
                            }
                        ) {
                            PurchaseButtonLabels(product)
                        }
                    }
            }
        })
    )
}

/**
 * Shown for billing errors other than cancel and already-owned. Retry sends the same product back
 * through onProductClick. Contact-us reports the failed product together with the intent supplied
 * by the provider.
 */
@Composable
private fun PurchaseFailedScreen(
    modifier: Modifier = Modifier,
    product: GooglePlayBillingProduct,
    error: Throwable,
    onContactAction: () -> Unit = {},
    onProductClick: (GooglePlayBillingProduct) -> Unit = {},
    onPurchaseFailed: (GooglePlayBillingProduct, PendingIntent) -> Unit = { _, _ -> }
) {
    val context = LocalContext.current
    // Keyed only on product, so the product captured for retry stays the one that failed.
    val retryAction = remember(product) {
        {
            onProductClick(product)
        }
    }
    val contactAction = remember(product) { { pendingIntent: PendingIntent -> onPurchaseFailed(product, pendingIntent) } }

    ErrorMessageScreen(
        modifier = modifier,
        throwable = error,
        provider = rememberInAppBillingErrorSpecProvider(context, R.string.action_retry, retryAction, R.string.action_contact_us, onContactAction, contactAction),
    )
}

/**
 * Chains Play services, temporarily unavailable, unavailable and general billing error specs,
 * followed by whatever provider the composition supplies locally, in that order. The result is
 * built on first composition and reused, so later changes to the arguments are not reflected in
 * it.
 */
@Composable
private fun rememberInAppBillingErrorSpecProvider(
    context: Context,
    retryActionResId: Int,
    onRetryAction: () -> Unit,
    contactActionResId: Int,
    onContactAction: () -> Unit,
    onContactUs: (PendingIntent) -> Unit
): ErrorStateSpec.Provider {
    val localErrorSpecProvider = LocalErrorSpecProvider.current
    return remember {
        compose(
            GooglePlayServicesErrorSpecProvider(context, onContactUs),
            IABCurrentlyUnavailableErrorSpec(context, retryActionResId, onRetryAction),
            IABUnavailableErrorSpec(context, contactActionResId, onContactAction),
            IABGeneralErrorSpec(context, contactActionResId, onContactAction),
            localErrorSpecProvider
        )
    }
}

@Composable
private fun PurchaseButtonLabels(
    product: GooglePlayBillingProduct
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        val contentColor = LocalContentColor.current
        // Dims the price to 38% of the current content color. It is recomputed when that color
        // changes, such as between enabled and disabled tonal buttons.
        val secondaryTextColor = remember(contentColor) { contentColor.copy(alpha = 0.38f) }
        Text(text = product.toLabel())
        Text(text = product.billingData.price.formattedValue, color = secondaryTextColor)
    }
}

@Composable
private fun GooglePlayBillingProduct.toLabel() : String {
    // NONRECURRING has no label and throws, so such products must not reach a purchase button.
    // Trials avoid this path because their button uses a fixed text.
    val labelResId = remember(product.billingType) {
        when (product.billingType) {
            BillingType.LIFETIME -> R.string.label_payments_lifetime
            BillingType.ANNUAL -> R.string.label_payments_annual
            BillingType.MONTHLY -> R.string.label_payments_monthly
            BillingType.NONRECURRING -> throw IllegalStateException()
        }
    }
    return stringResource(labelResId)
}
