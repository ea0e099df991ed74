/*
 * Receives autofill save data through the launching intent and shows a navigation graph that opens
 * either a create-entry or an edit-entry screen, prefilled with that data. The intent action picks
 * the route taken from the initial screen and also the toast shown when the activity finishes. The
 * save data and the target entry id are read lazily from intent extras the first time they are
 * used. The create path builds a fresh builder from the save data, while the edit path copies the
 * stored record into a builder and then overlays the save data. Both entry screens call the same
 * onLoaded callback, which shows the toast and finishes the activity.
 */
package com.jallevo.pass

import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.ui.autofill.R
import com.jallevo.ui.widgets.addBackNavigationWarningDialog
import com.jallevo.ui.widgets.navigateBackWithWarning
import com.jallevo.utils.navigateAndPopCurrentRoute
import unnamed.BaseActivity

class AutoFillSaveActivity : BaseActivity() {

    /**
     * Parsed from the intent extras on first access. Missing extras throw
     * IllegalArgumentException, and the first access happens in the initial screen's
     * LaunchedEffect.
     */
    private val saveData by lazy { loadSaveDataFromIntent(this) }

    /**
     * Read only on the edit route. An absent or zero id throws IllegalArgumentException on that
     * first read.
     */
    private val targetEntryId: Long by lazy { loadTargetEntryId(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInAppContent {
            buildSaveContent(this@AutoFillSaveActivity)
        }
    }

    companion object {

        /**
         * Route of the start destination, which is popped as soon as it redirects.
         */
        private const val InitializationScreen: String = "init_save_data"

        @Composable
        private fun buildSaveContent(activity: AutoFillSaveActivity) {
            BottomSheetEnabledNavHost(InitializationScreen) { navController ->
                buildSaveNavGraph(activity, this, navController)
            }
        }

        private fun buildSaveNavGraph(
            activity: AutoFillSaveActivity,
            navGraphBuilder: NavGraphBuilder,
            navController: NavController
        ) {
            // Both entry screens use this back handler, so leaving either one goes through the
            // warning dialog.
            val onBackClick = navController::navigateBackWithWarning
            val onFinish = {
                showSaveResultAndFinish(activity)
            }

            // The initial screen only redirects to the create or edit screen, depending on the intent action.
            navGraphBuilder.composable(InitializationScreen) {
                // Reading the saveData key forces the lazy load, so an intent without save data
                // fails before any navigation happens.
                LaunchedEffect(activity.saveData) {
                    navigateFromSaveAction(activity, navController)
                }
            }
            with(EntryScreens) {
                navGraphBuilder.addCreateEntryScreen(
                    entryDataBuilderProvider = { navStackEntry, _ ->
                        entryDataBuilder(navStackEntry) {
                            // The create path ignores the entry record argument and starts only
                            // from the save data.
                            createEntryBuilder(activity)
                        }
                    },
                    navController = navController,
                    onBackClick = onBackClick,
                    onLoaded = onFinish,
                )

                navGraphBuilder.addEditEntryScreen(
                    entryDataBuilderProvider = { navStackEntry, entryRecord ->
                        entryDataBuilder(navStackEntry) {
                            // The stored record's data seeds the builder, and the save data is
                            // then applied over it.
                            entryRecord.applyToBuilder(activity)
                        }
                    },
                    navController = navController,
                    onBackClick = onBackClick,
                    onLoaded = onFinish,
                )
            }

            // Confirming the dialog finishes the activity directly, without the result toast.
            navGraphBuilder.addBackNavigationWarningDialog(navController) {
                activity.finish()
            }
        }

        private fun createEntryBuilder(activity: AutoFillSaveActivity): EntryDataBuilder<*> {
            return activity.saveData.toEntryDataBuilder()
        }

        private fun navigateFromSaveAction(
            activity: AutoFillSaveActivity,
            navController: NavController
        ) {
            val action = activity.intent.action
            // The create route passes the entry type derived from the save data's subtype. The
            // edit route passes the target entry id instead.
            if (action == "com.jallevo.pass.autofill.CreateEntry") {
                navController.navigateAndPopCurrentRoute(EntryScreens.CreateEntry) {
                    EntryScreens.EntryType by activity.saveData.type
                }
            } else if (action == "com.jallevo.pass.autofill.EditEntry") {
                navController.navigateAndPopCurrentRoute(EntryScreens.EditEntry) {
                    EntryScreens.EntryId by activity.targetEntryId
                }
            } else {
                throw IllegalArgumentException("Unknown action '$action'")
            }
        }

        private fun showSaveResultAndFinish(activity: AutoFillSaveActivity) {
            val action = activity.intent.action
            // These action checks match navigateFromSaveAction, so the message always fits the
            // route that was taken.
            val message = if (action == "com.jallevo.pass.autofill.CreateEntry") {
                activity.getString(R.string.label_entry_saved_successfully)
            } else if (action == "com.jallevo.pass.autofill.EditEntry") {
                activity.getString(R.string.label_entry_updated_successfully)
            } else {
                throw IllegalArgumentException("Unknown action '$action'")
            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        }

        private fun EntrySaveData.Plaintext.toEntryDataBuilder(): EntryDataBuilder<out EntryData> {
            // The when has no else branch, so these two subtypes are the full set of Plaintext
            // subtypes.
            val builder = when (this) {
                is EntrySaveData.Plaintext.Credential -> CredentialsEntryBuilder().applySaveData(this)
                is EntrySaveData.Plaintext.PaymentCard -> PaymentsCardEntryBuilder().applySaveData(this)
            }
            // The title is set only on the create path, so an edited entry keeps its stored title.
            builder.title = title
            return builder
        }

        private fun EntryRecord.applyToBuilder(activity: AutoFillSaveActivity): EntryDataBuilder<out EntryData> {
            val builder = data.newBuilder()
            return builder.applySaveData(activity.saveData)
        }

        private fun EntryDataBuilder<out EntryData>.applySaveData(
            saveData: EntrySaveData.Plaintext
        ): EntryDataBuilder<out EntryData> {
            // Dispatches on the builder's runtime type and casts the save data to the matching
            // subtype. Card save data applied to a credential builder therefore fails with
            // ClassCastException.
            return when (this) {
                is CredentialsEntryBuilder -> applySaveData(saveData as EntrySaveData.Plaintext.Credential)
                is PaymentsCardEntryBuilder -> applySaveData(saveData as EntrySaveData.Plaintext.PaymentCard)
                else -> throw IllegalStateException()
            }
        }

        private fun CredentialsEntryBuilder.applySaveData(
            saveData: EntrySaveData.Plaintext.Credential
        ): CredentialsEntryBuilder {
            // Blank values leave the builder's current field in place, so an edit keeps a stored
            // username or password unless the save data supplies a new one.
            if (!saveData.password.isBlank()) {
                password = saveData.password
            }
            if (!saveData.username.isBlank()) {
                username = saveData.username
            }

            // Adds new URLs while the entry holds fewer than three.
            for (webUrl in saveData.urls) {
                // Example: an entry with two URLs receiving three new ones gains only the first,
                // which brings it to three, and the other two are skipped. URLs already present
                // are never added twice.
                if (urls.size < 3 && !urls.contains(webUrl)) {
                    urls.add(webUrl)
                }
            }
            return this
        }

        private fun PaymentsCardEntryBuilder.applySaveData(
            saveData: EntrySaveData.Plaintext.PaymentCard
        ): PaymentsCardEntryBuilder {
            // Every card field is applied only when a card number is present.
            if (!saveData.cardNumber.isBlank()) {
                cardNumber = saveData.cardNumber
            }

            if (!saveData.cardNumber.isBlank()) {
                cardHolderName = saveData.cardHolder
            }

            if (!saveData.cardNumber.isBlank()) {
                securityCode = saveData.securityCode
            }

            if (!saveData.cardNumber.isBlank()) {
                expirationDate = saveData.cardExpiration
            }

            return this
        }

        private fun loadSaveDataFromIntent(activity: AutoFillSaveActivity): EntrySaveData.Plaintext {
            return activity.intent.extras?.let {
                // From API 33 the typed getSerializable overload is used; older versions use the
                // untyped call plus a nullable cast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("com.jallevo.pass.autofill.EntrySaveData", EntrySaveData.Plaintext::class.java)
                } else {
                    it.getSerializable("com.jallevo.pass.autofill.EntrySaveData") as EntrySaveData.Plaintext?
                }
            } ?: throw IllegalArgumentException("Invalid Intent data.")
        }

        private fun loadTargetEntryId(activity: AutoFillSaveActivity): Long {
            // Zero is the default value, so an absent extra and an explicit 0 are both rejected.
            val longExtra = activity.intent.getLongExtra("com.jallevo.pass.autofill.EntryId", 0L)
            require(longExtra != 0L) {
                "Missing entry id argument."
            }

            return longExtra
        }

        /**
         * Maps the save data subtype to the stored entry type string that is passed as the
         * EntryType route argument.
         */
        internal val EntrySaveData.type: String
            get() = when (this) {
                is EntrySaveData.Plaintext.Credential -> CredentialsEntryData.type
                is EntrySaveData.Plaintext.PaymentCard -> PaymentsCardEntryData.type
                else -> throw IllegalStateException()
            }
    }
}
