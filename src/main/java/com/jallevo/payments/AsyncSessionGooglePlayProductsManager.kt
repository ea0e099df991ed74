/*
 * Exposes the products-manager operations for one target account before that account's session
 * exists, resolving the real manager lazily on first use. Every public method awaits delegate(),
 * which under a mutex either returns the cached manager or builds one. Building one means finding
 * the account, opening its session and taking the manager from that session's Koin scope. The
 * result, including a Failing instance built from a resolution error, is cached for the lifetime
 * of this object, so later calls reuse it without retrying.
 */
package com.jallevo.payments

import android.app.Activity
import com.jallevo.account.AccountEntry
import com.jallevo.account.NoSuchAccountException
import com.jallevo.pass.getOrCreatePCloudSessionScope
import com.jallevo.pass.getPCloudSession
import com.jallevo.pass.accounts.AccountManager
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.Koin

internal class AsyncSessionGooglePlayProductsManager(
    private val accountManager: AccountManager,
    val targetPCloudEntry: AccountEntry,
    val koin: Koin,
) : GooglePlayProductsManager {

    /**
     * Null until the first resolution that ends without cancellation. It is written only inside
     * the mutex, so delegate() always reads a consistent value.
     */
    private var delegate: GooglePlayProductsManager? = null
    private val mutex = Mutex()

    private suspend fun delegate(): GooglePlayProductsManager {
        return mutex.withLock {
            // The lock spans creation, so concurrent first callers wait and share one resolution
            // instead of each opening a session. A cancelled creation leaves the field null,
            // letting the next call try again.
            delegate ?: createDelegate().also { delegate = it }
        }
    }

    // Any failure other than cancellation while resolving the session yields a delegate that
    // rethrows it on every call.
    private suspend fun createDelegate(): GooglePlayProductsManager {
        return try {
            // Takes the first available account whose email equals the target entry's name. No
            // match throws NoSuchAccountException, which the generic catch below turns into a
            // Failing delegate.
            val accountEntry = accountManager.getAvailableAccounts().find { it.email == targetPCloudEntry.name() }
                ?: throw NoSuchAccountException(targetPCloudEntry)
            val pCloudSession = accountManager.getPCloudSession(accountEntry)
            val scope = koin.getOrCreatePCloudSessionScope(pCloudSession)
            scope.get<GooglePlayProductsManager>()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Failing(error)
        }
    }

    override suspend fun dismissPromotionCampaign(
        promotionId: String,
        promotionLabel: String,
        dismissAfterPurchase: Boolean
    ) {
        // Each override forwards its arguments unchanged, and whichever runs first triggers
        // resolution.
        return delegate().dismissPromotionCampaign(
            promotionId = promotionId,
            promotionLabel = promotionLabel,
            dismissAfterPurchase = dismissAfterPurchase
        )
    }

    override suspend fun getAllProducts(types: Set<ProductType>?): List<GooglePlayBillingProduct> {
        return delegate().getAllProducts(types)
    }

    override suspend fun getPromotionCardConfigurations(language: String?): List<PromotionCampaignConfiguration> {
        return delegate().getPromotionCardConfigurations(language)
    }

    override suspend fun getPromotionScreenConfiguration(
        promotionId: String,
        language: String?
    ): PromotionCampaignConfiguration? {
        return delegate().getPromotionScreenConfiguration(promotionId, language)
    }

    override suspend fun purchaseProduct(
        context: Activity,
        product: GooglePlayBillingProduct
    ): GooglePlayPurchase {
        return delegate().purchaseProduct(context, product)
    }

    override suspend fun syncPurchasedProducts(): Collection<GooglePlayPurchase> {
        return delegate().syncPurchasedProducts()
    }

    /**
     * Every method rethrows the same stored exception instance, so each caller sees the original
     * resolution error.
     */
    class Failing(val error: Exception) : GooglePlayProductsManager {
        override suspend fun dismissPromotionCampaign(
            promotionId: String,
            promotionLabel: String,
            dismissAfterPurchase: Boolean
        ) {
            throw error
        }

        override suspend fun getAllProducts(types: Set<ProductType>?): List<GooglePlayBillingProduct> {
            throw error
        }

        override suspend fun getPromotionCardConfigurations(language: String?): List<PromotionCampaignConfiguration> {
            throw error
        }

        override suspend fun getPromotionScreenConfiguration(
            promotionId: String,
            language: String?
        ): PromotionCampaignConfiguration? {
            throw error
        }

        override suspend fun purchaseProduct(
            context: Activity,
            product: GooglePlayBillingProduct
        ): GooglePlayPurchase {
            throw error
        }

        override suspend fun syncPurchasedProducts(): Collection<GooglePlayPurchase> {
            throw error
        }
    }
}
