/*
 * Registers the Compose navigation destinations for password entries: creating, editing and
 * previewing an entry, the per-entry options menu with its copy, remove and manage-tags actions,
 * and the multi-selection and filter sheets. Screens share state through Koin view models scoped
 * to back stack entries. The create and edit screens keep their ManageTagsViewModel on the parent
 * graph entry, so the nested tag editor and its error dialog reach the same instance. Entry
 * actions go through an ActionsController on the parent back stack entry: a launcher or
 * navigateToEntryRecordAction starts an action with its targets, and the destination it opens
 * reads those targets, then completes or cancels the action, or pops itself when no matching
 * action is in progress. Saving an entry and submitting its tags are chained by
 * SyncEntryAndManageTagsOperations.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import com.jallevo.EntryData
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsController
import com.jallevo.compose.DataSetSelectionState
import com.jallevo.compose.actionTargets
import com.jallevo.compose.actionsController
import com.jallevo.compose.adaptive.isAtLeastMediumHeight
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.menuTargetHolder
import com.jallevo.compose.rememberDataSetSelectionState
import com.jallevo.dataset.DataSetSource
import com.jallevo.navigation.Argument
import com.jallevo.navigation.DefaultRequiredArgument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.composable
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.navigation
import com.jallevo.navigation.requireNullabilityMatch
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.contacts.WithContactId
import com.jallevo.pass.shares.EntryShareFilter
import com.jallevo.pass.shares.EntrySharesRule
import com.jallevo.pass.ui.entries.R
import com.jallevo.ui.widgets.addBackNavigationWarningDialog
import com.jallevo.ui.widgets.navigateBackWithWarning
import com.jallevo.utils.KeyedSet
import com.jallevo.utils.currentNavGraphViewModelStoreOwner
import com.jallevo.utils.executeOnDestinationChange
import com.jallevo.utils.keyedSetOf
import com.jallevo.utils.parentBackStackEntry
import com.jallevo.utils.rememberParentEntry
import org.koin.androidx.compose.koinViewModel

/**
 * Holds the route strings and the Destination and Argument definitions, plus the NavGraphBuilder
 * and NavController extensions that use them. Callers bring these extensions into scope to
 * register the screens on their own graph.
 */
object EntryScreens {

    /**
     * Required Long id of an entry, used by both EntryDetails and EditEntry. The details screen
     * reads it from its nested graph's back stack entry, not from its own.
     */
    val EntryId: Argument.Required<Long>

    /**
     * Names the kind of entry to create. It is declared nullable, so the create screen checks it
     * with requireNotNull before building anything.
     */
    val EntryType: Argument.Required<String?>

    val EntryDetails: Destination

    /**
     * Carries the field to copy, set from the Copy action's getTargetField when the CopyField
     * destination is opened.
     */
    private val TargetField: Argument.Required<String?>
    val EditEntry: Destination
    val CreateEntry: Destination
    private val CopyField: Destination

    /**
     * Each requireNullabilityMatch call sits just before the argument it guards and checks that
     * the Kotlin type and nullability agree with the NavType: Long is checked as non-nullable, and
     * both String arguments as nullable. Arguments are assigned before the destinations that take
     * them, because Kotlin rejects reading an object val in init before it is assigned.
     */
    init {
        requireNullabilityMatch(Long::class.javaObjectType, false, NavType.LongType)
        EntryId = DefaultRequiredArgument("entryId", NavType.LongType)
        requireNullabilityMatch(String::class.java, true, NavType.StringType)
        EntryType = DefaultRequiredArgument("entryType", NavType.StringType)
        EntryDetails = Destination("entry_details", EntryId)
        requireNullabilityMatch(String::class.java, true, NavType.StringType)
        TargetField = DefaultRequiredArgument("target", NavType.StringType)
        EditEntry = Destination("edit_entry", EntryId)
        CreateEntry = Destination("create_entry", EntryType)
        CopyField = Destination("copyField", TargetField)
    }

    /**
     * Start routes of the nested graphs. The graph itself is entered through its Destination
     * (EntryDetails, CreateEntry or EditEntry) and then shows the composable registered under one
     * of these strings.
     */
    private const val EntryDetailsScreen = "entry_details_screen"
    private const val CreateEntryScreen = "create_entry_screen"
    private const val EditEntryScreen = "edit_entry_screen"

    /**
     * Create-tag and error-dialog routes come in two sets. One set is used by the ManageTags
     * action flow, and the "entry details" set by the create and edit flows, so each flow
     * registers its own copies of the dialogs.
     */
    private const val CreateTag = "create_tag"
    private const val CreateTagOnEntryDetails = "create_tag_entry_details"
    private const val ManageTagsEntryDetails = "manage_tags_entry_details"
    private const val ManageTagsErrorDialog = "tags_error_dialog"
    private const val ManageTagsOnEntryDetailsErrorDialog = "tags_on_entry_details_dialog"

    /**
     * Public routes that screens elsewhere in the app navigate to, for the add menu, the options
     * menu, the multi-selection sheet and the filter sheet.
     */
    const val AddEntryMenu = "add_entry_menu"
    const val EntryOptionsMenu = "entry_options_menu"
    const val EntrySelectionOptionsSheet = "multiselect_options"
    const val FilterSelectionSheet = "filter_selection_screen"

    private const val ManageTags = "manage_tags"
    private const val RemoveEntry = "delete_entry"

    /**
     * Registers a nested graph at CreateEntry whose start screen builds a new entry of the type in
     * the route. By default the builder is tied to the screen's back stack entry and the password
     * generator to the parent entry. When onLoaded is given, it runs after the entry and its tags
     * are saved; otherwise the screen goes back.
     */
    fun NavGraphBuilder.addCreateEntryScreen(
        navController: NavController,
        entryDataBuilderProvider: @Composable (NavBackStackEntry, String) -> EntryDataBuilder<out EntryData> = { navBackStackEntry, entryType ->
            entryDataBuilder(navBackStackEntry) { EntryDataBuilder(entryType) }
        },
        passwordGeneratorControllerProvider: @Composable (NavBackStackEntry) -> PasswordGeneratorController = {
            passwordGeneratorController(navController.rememberParentEntry(it))
        },
        onBackClick: () -> Unit = { navController.popBackStack() },
        onLoaded: (() -> Unit)? = null
    ) {
        // The tag editor and password sheet are registered inside this graph so that their parent
        // entry is the same graph entry that holds the shared view models.
        navigation(CreateEntryScreen, CreateEntry) {
            composable(CreateEntryScreen) { navBackStackEntry ->
                val entryType by navBackStackEntry.navArg(EntryType)
                // Throws IllegalArgumentException if the route was opened without an entry type,
                // so the `!!` on the next line cannot fail.
                requireNotNull(entryType)
                val entryDataBuilder = entryDataBuilderProvider(navBackStackEntry, entryType!!)
                val passwordGeneratorController = passwordGeneratorControllerProvider(navBackStackEntry)
                // CreateEntryViewModel lives on this screen's entry and is cleared with it.
                // ManageTagsViewModel lives on the graph's parent entry, where
                // ManageTagsEntryDetails and the tag error dialog also look it up.
                val createEntryViewModel = koinViewModel<CreateEntryViewModel>(viewModelStoreOwner = navBackStackEntry)
                val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = parentEntry)
                val tagsState by manageTagsViewModel.tagsState.collectAsState()
                val suggestedTagsState by manageTagsViewModel.suggestedTagsState.collectAsState()
                val context = LocalContext.current
                // Starts the tag editor only while no tags state exists. Keying on tagsState lets
                // the effect rerun when the state changes, but the null check makes every later
                // run do nothing. DUMMY_ENTRY_ID is used because no entry id exists yet; the
                // submit call further down supplies the created entry's id.
                LaunchedEffect(tagsState) {
                    if (tagsState.value == null) {
                        manageTagsViewModel.start(setOf(ManageTagsViewModel.DUMMY_ENTRY_ID), defaultSuggestedTagNames(context))
                    }
                }
                // Every exit path clears the password generator first, since the generator lives
                // on the parent entry and outlives this screen.
                val onBack: () -> Unit = {
                    passwordGeneratorController.reset("")
                    onBackClick()
                }
                // Stays null when the caller passed no onLoaded, and the success callback below
                // then falls back to onBack.
                val onLoadedAction: (() -> Unit)? = onLoaded?.let { onLoadedCallback ->
                    {
                        passwordGeneratorController.reset("")
                        onLoadedCallback()
                    }
                }
                BackHandler(onBack = onBack)
                // Only credential builders hold a password. Each non-empty value from the
                // generator is written into the builder, and the empty check keeps a reset
                // generator from wiping the field.
                val credentialsBuilder = entryDataBuilder as? CredentialsEntryBuilder
                if (credentialsBuilder != null) {
                    val password by passwordGeneratorController.password.collectAsState()
                    LaunchedEffect(password) {
                        if (password.isNotEmpty()) credentialsBuilder.password = password
                    }
                }
                // Arguments, in order: the entry operation status, current tags, suggested tags,
                // tag operation status, a tag-submit callback, a success callback and an error
                // callback. Tags are submitted under the id taken from the create operation's
                // status, in place of the placeholder used at start. On success the onLoaded
                // wrapper runs, or onBack if there is none. A tag failure opens the error dialog
                // of the create flow.
                SyncEntryAndManageTagsOperations(
                    createEntryViewModel.operationsStatus,
                    tagsState,
                    suggestedTagsState,
                    manageTagsViewModel.operationsStatus,
                    { manageTagsViewModel.submit(createEntryViewModel.operationsStatus.value?.id!!) },
                    {
                        if (onLoadedAction != null) {
                            onLoadedAction()
                        } else {
                            onBack()
                        }
                    },
                    { navController.navigate(ManageTagsOnEntryDetailsErrorDialog) }
                )
                // Save first clears the generator, then builds the entry from the builder and
                // hands it to CreateEntryViewModel.
                CreateEntryScreen(
                    entryDataBuilder,
                    createEntryViewModel.operationsStatus,
                    tagsState,
                    suggestedTagsState,
                    manageTagsViewModel.operationsStatus,
                    onBack,
                    {
                        passwordGeneratorController.reset("")
                        createEntryViewModel.createEntry(entryDataBuilder.build())
                    },
                    { currentValue ->
                        if (currentValue.isBlank()) {
                            // A blank password field gets a new password generated in place. A
                            // non-empty value seeds the generator and opens the configuration
                            // bottom sheet, so the user adjusts from what they typed.
                            with(PasswordGeneratorController) { passwordGeneratorController.generatePassword() }
                        } else {
                            passwordGeneratorController.reset(currentValue)
                            navController.navigateToGeneratePasswordBottomSheet()
                        }
                    },
                    { navController.navigate(ManageTagsEntryDetails) },
                    { tagName ->
                        val tags = tagsState.value
                        // A tag click toggles the tag in the entry's own tags if it is there,
                        // otherwise among the suggested tags. Nothing happens while either list is
                        // still unloaded.
                        if (tags != null) {
                            if (tags.contains(tagName)) {
                                with(ManageTagsState) { tags.toggleNextState(tagName) }
                            } else {
                                val suggestedTags = suggestedTagsState.value
                                if (suggestedTags != null) {
                                    with(ManageTagsState) { suggestedTags.toggleNextState(tagName) }
                                }
                            }
                        }
                    }
                )
            }
            // Dismissing a tag error in this flow pops the whole CreateEntry graph, including its
            // start screen.
            addManageTagsInEntryDetails(navController) { navController.popBackStack(CreateEntry, inclusive = true) }
            addPasswordConfigurationBottomSheet(navController)
        }
    }

    /**
     * Same flow as addCreateEntryScreen, but for an existing entry loaded by EntryId. The default
     * builder starts from the record's data through newBuilder. Back goes through
     * navigateBackWithWarning, and after saving the default onLoaded pops one entry.
     */
    fun NavGraphBuilder.addEditEntryScreen(
        navController: NavController,
        entryDataBuilderProvider: @Composable (NavBackStackEntry, EntryRecord) -> EntryDataBuilder<out EntryData> = { navBackStackEntry, entryRecord ->
            entryDataBuilder(navBackStackEntry) { entryRecord.data.newBuilder() }
        },
        passwordGeneratorControllerProvider: @Composable (NavBackStackEntry) -> PasswordGeneratorController = {
            passwordGeneratorController(navController.rememberParentEntry(it))
        },
        onBackClick: () -> Unit = navController::navigateBackWithWarning,
        onLoaded: (() -> Unit)? = { navController.popBackStack() }
    ) {
        navigation(EditEntryScreen, EditEntry) {
            composable(EditEntryScreen) { navBackStackEntry ->
                val entryId by navBackStackEntry.navArg(EntryId)
                // Both view models live on this screen's entry, so the loaded record and the
                // update status are discarded when the screen is popped.
                val entriesViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
                val updateEntryViewModel = koinViewModel<UpdateEntryViewModel>(viewModelStoreOwner = navBackStackEntry)
                val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = parentEntry)
                val tagsState by manageTagsViewModel.tagsState.collectAsState()
                val suggestedTagsState by manageTagsViewModel.suggestedTagsState.collectAsState()
                with(DataSetSource) {
                    // The filter rule is set only while the view model has none. Because the view
                    // model outlives recompositions, it is built once per screen entry and limited
                    // to the edited id.
                    if (entriesViewModel.rule == null) {
                        entriesViewModel.rule = EntryDataSetRule.create().apply {
                            filters.add(WithId(entryId))
                        }.build()
                    }
                }
                // Assigned only once the edited record has been loaded.
                lateinit var currentEntryDataBuilder: EntryDataBuilder<out EntryData>
                val passwordGeneratorController = passwordGeneratorControllerProvider(navBackStackEntry)
                val entriesState by entriesViewModel.dataSetState.collectAsState()
                // Null until the data set has loaded; if several records match, only the first is
                // edited.
                val record = entriesState.value?.entries()?.firstOrNull()
                val context = LocalContext.current
                // Keyed on entryId, and started with the real id rather than a placeholder, since
                // the entry already exists.
                LaunchedEffect(entryId) {
                    if (tagsState.value == null) {
                        manageTagsViewModel.start(setOf(entryId), defaultSuggestedTagNames(context))
                    }
                }
                // The builder provider and the password sync run only once the record has loaded.
                // Before that, the screen receives a null builder.
                if (record != null) {
                    currentEntryDataBuilder = entryDataBuilderProvider(navBackStackEntry, record)
                    val credentialsBuilder = currentEntryDataBuilder as? CredentialsEntryBuilder
                    if (credentialsBuilder != null) {
                        val password by passwordGeneratorController.password.collectAsState()
                        LaunchedEffect(password) {
                            if (password.isNotEmpty()) credentialsBuilder.password = password
                        }
                    }
                }
                val onBack: () -> Unit = {
                    passwordGeneratorController.reset("")
                    onBackClick()
                }
                val onLoadedAction: (() -> Unit)? = onLoaded?.let { onLoadedCallback ->
                    {
                        passwordGeneratorController.reset("")
                        onLoadedCallback()
                    }
                }
                BackHandler(enabled = true, onBack = onBack)
                // The tag submit needs no id here, because the tag view model was started with the
                // edited entry's id.
                SyncEntryAndManageTagsOperations(
                    updateEntryViewModel.operationsStatus,
                    tagsState,
                    suggestedTagsState,
                    manageTagsViewModel.operationsStatus,
                    { manageTagsViewModel.submit() },
                    {
                        if (onLoadedAction != null) {
                            onLoadedAction()
                        } else {
                            onBack()
                        }
                    },
                    { navController.navigate(ManageTagsOnEntryDetailsErrorDialog) }
                )
                // Passes the builder only when a record exists, since the lateinit variable is
                // assigned only in that case.
                EditEntryScreen(
                    entriesState,
                    if (record != null) currentEntryDataBuilder else null,
                    updateEntryViewModel.operationsStatus,
                    tagsState,
                    suggestedTagsState,
                    manageTagsViewModel.operationsStatus,
                    { currentValue ->
                        if (currentValue.isBlank()) {
                            with(PasswordGeneratorController) { passwordGeneratorController.generatePassword() }
                        } else {
                            passwordGeneratorController.reset(currentValue)
                            navController.navigateToGeneratePasswordBottomSheet()
                        }
                    },
                    onBack,
                    {
                        passwordGeneratorController.reset("")
                        // Saves under the loaded record's id. The save control is reached only
                        // after the record has loaded.
                        updateEntryViewModel.updateEntry(record!!.id, currentEntryDataBuilder.build())
                    },
                    onManageTagsClick = { navController.navigate(ManageTagsEntryDetails) },
                    onTagClick = { tagName ->
                        val tags = tagsState.value
                        if (tags != null) {
                            if (tags.contains(tagName)) {
                                with(ManageTagsState) { tags.toggleNextState(tagName) }
                            } else {
                                val suggestedTags = suggestedTagsState.value
                                if (suggestedTags != null) {
                                    with(ManageTagsState) { suggestedTags.toggleNextState(tagName) }
                                }
                            }
                        }
                    }
                )
            }
            // In the edit flow, a tag error dismissal pops the whole EditEntry graph.
            addManageTagsInEntryDetails(navController) { navController.popBackStack(EditEntry, inclusive = true) }
            // The warning dialog is registered here because the default onBackClick navigates to
            // it through navigateBackWithWarning.
            addBackNavigationWarningDialog(navController)
            addPasswordConfigurationBottomSheet(navController)
        }
    }

    /**
     * Registers the add-entry menu sheet together with the create graph it opens.
     */
    fun NavGraphBuilder.addEntryCreateOptions(navController: NavController) {
        bottomSheet(AddEntryMenu) {
            CreateEntriesBottomMenu(Modifier.navigationBarsPadding(), { option ->
                navController.navigate(CreateEntry, null) {
                    // The chosen option's value becomes the EntryType argument of the CreateEntry
                    // route.
                    EntryType by option.value
                }
            })
        }
        addCreateEntryScreen(navController)
    }

    /**
     * Registers the entry preview graph at EntryDetails. The option, share, share-request and edit
     * destinations are registered inside it, so they share its parent entry and the action
     * controller held there.
     */
    fun NavGraphBuilder.addEntryDetailsNavGraph(
        navController: NavController,
        accountEntry: PasswordsAccountEntry,
        onBackClick: () -> Unit = { navController.popBackStack() }
    ) {
        navigation(EntryDetailsScreen, EntryDetails) {
            addEntryOptions(navController)
            addCreateEntryShareScreenNavigation(navController, accountEntry)
            addManageShareScreen(navController)
            addShareRequestActionsScreens(navController)
            addShareActionsScreens(navController)
            addEditEntryScreen(navController)
            composable(EntryDetailsScreen) { navBackStackEntry ->
                val entryId by remember(navBackStackEntry) {
                    // EntryId belongs to the nested graph's back stack entry, the one opened with
                    // EntryDetails. It is looked up through this destination's parent graph id and
                    // remembered for this entry.
                    navController.getBackStackEntry(navBackStackEntry.destination.parent!!.id).navArg(EntryId)
                }
                val entriesViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
                // The holder lives on the current graph's view model store, where the
                // EntryOptionsMenu sheet reads the same holder back.
                val menuTargetHolder by remember {
                    menuTargetHolder<EntryRecord>(navController.currentNavGraphViewModelStoreOwner)
                }
                with(DataSetSource) {
                    if (entriesViewModel.rule == null) {
                        entriesViewModel.rule = EntryDataSetRule.create().apply {
                            filters.add(WithId(entryId))
                        }.build()
                    }
                }
                val parentEntry = navController.rememberParentEntry(navBackStackEntry)
                // Tags are loaded once, on the parent entry, for the single previewed id.
                val previewTagsViewModel = koinViewModel<PreviewTagsViewModel>(viewModelStoreOwner = parentEntry)
                val tagsState by previewTagsViewModel.tagsState.collectAsState()
                LaunchedEffect(entryId) {
                    if (tagsState.value == null) {
                        previewTagsViewModel.start(setOf(entryId))
                    }
                }
                val entriesState by entriesViewModel.dataSetState.collectAsState()
                // singleOrNull gives null both before loading and if the rule ever matched zero or
                // several records, and the share and contact loads below wait for a record.
                val record = entriesState.value?.entries()?.singleOrNull()
                val sharesViewModel = koinViewModel<EntrySharesDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
                val sharesState by sharesViewModel.dataSetState.collectAsState()
                // Shares are loaded only for entries the user owns. The rule asks for contacts too
                // and is limited to this entry, and it is set only if no shares state exists yet.
                if (record != null && record.isMine) {
                    LaunchedEffect(Unit) {
                        if (sharesState.value == null) {
                            sharesViewModel.currentRule.value = EntrySharesRule { loadContacts = true; filters.add(EntryShareFilter.IncludingEntries(setOf(entryId))) }
                        }
                    }
                }
                val contactsViewModel = koinViewModel<ContactDataSetViewModel>(viewModelStoreOwner = navBackStackEntry)
                val contactsState by contactsViewModel.dataSetState.collectAsState()
                // Loads the contact for the record's owner, so the preview can show who owns the
                // entry.
                if (record != null) {
                    LaunchedEffect(Unit) {
                        if (contactsState.value == null) {
                            contactsViewModel.currentRule.value = ContactDataSetRule.create().apply { filters.add(WithContactId(record.ownerId)) }.build()
                        }
                    }
                }
                // This is the same controller that the options menu launchers and CopyField use,
                // on the parent back stack entry.
                val actionsController by remember {
                    actionsController<EntryRecord>(navController.parentBackStackEntry)
                }
                EntryPreviewScreen(
                    entriesState,
                    tagsState,
                    contactsState,
                    sharesState,
                    {
                        // The options sheet reads its target from the holder, so the record is
                        // stored before the sheet is opened.
                        menuTargetHolder.target = record!!
                        navController.navigate(EntryOptionsMenu)
                    },
                    {
                        // Editing from the preview navigates straight to EditEntry with this id,
                        // without starting an Edit action.
                        navController.navigate(EditEntry, null) {
                            EntryId by entryId
                        }
                    },
                    onBackClick,
                    onShareClick = {
                        navController.navigateToEntryRecordAction(
                            actionsController,
                            EntryAction.Share,
                            keyedSetOf(record!!) { it.id }
                        )
                    },
                    onManageSharesClick = { navController.navigateToManageEntryShares(entryId) }
                )
            }
        }
    }

    /**
     * The default controller is the parent back stack entry's, the one the entry action launchers
     * start their actions on.
     */
    fun NavGraphBuilder.addEntryOptions(
        navController: NavController,
        actionsControllerProvider: NavController.(NavBackStackEntry) -> ActionsController<EntryRecord> = {
            ActionsController(parentBackStackEntry)
        }
    ) {
        // CopyField shows no UI. It copies the chosen field of the action's target, completes the
        // action, and pops once the action is no longer in progress.
        composable(CopyField) { navBackStackEntry ->
            val targetField by remember { navBackStackEntry.navArg(TargetField) }
            requireNotNull(targetField)
            // The expected tag is derived from the target field, so this destination acts only on
            // the Copy action started for that same field.
            val actionTag = remember(targetField) { copyActionTag(targetField!!) }
            val actionsController by remember {
                actionsController<EntryRecord>(navController.parentBackStackEntry)
            }
            val actionState = actionsController.actionState
            // Three cases: a matching copy with exactly one target is performed; a matching copy
            // with zero or several targets is cancelled; anything else pops this destination.
            if (actionState is ActionState.InProgress && actionState.tag == actionTag) {
                // The target is captured once, so the copy effect keeps its record even if the
                // controller's targets change later.
                val record = remember { actionState.targets.singleOrNull() }
                val copyAction = EntryAction.Copy.withTargetField(targetField!!)
                if (record != null) {
                    val context = LocalContext.current
                    LaunchedEffect(record) {
                        // The copy runs before completeAction, so the action is reported done only
                        // after the value has been placed.
                        copyAction.copyTo(context, record)
                        actionsController.completeAction(actionTag)
                    }
                } else {
                    LaunchedEffect(Unit) {
                        actionsController.cancelAction(actionTag)
                    }
                }
            } else {
                // Reached when no matching copy is in progress, for example after this destination
                // has completed or cancelled it.
                LaunchedEffect(Unit) {
                    navController.popBackStack()
                }
            }
        }

        // The confirmation dialog for removing one entry. The controller is made lazily on first
        // read of actionState; the default provider builds it from the parent back stack entry.
        dialog(RemoveEntry) { navBackStackEntry ->
            val actionsController by remember {
                lazy { navController.actionsControllerProvider(navBackStackEntry) }
            }
            val removeEntryViewModel = koinViewModel<RemoveEntryViewModel>(viewModelStoreOwner = navBackStackEntry)
            val actionTag = remember { EntryAction.Remove.actionTag }
            val context = LocalContext.current
            val actionState = actionsController.actionState
            if (actionState is ActionState.InProgress && actionState.tag == actionTag) {
                // Removal takes exactly one target. Zero or several targets cancel the action
                // instead of showing the dialog.
                val record = actionsController.actionTargets?.singleOrNull()
                if (record != null) {
                    // Callbacks, in order: confirm removes by record id; dismiss cancels the
                    // action; success shows a short toast and then completes the action.
                    EntryRemoveScreen(
                        removeEntryViewModel.operationsStatus,
                        { removeEntryViewModel.removeEntry(record.id) },
                        { actionsController.cancelAction(actionTag) },
                        {
                            Toast.makeText(
                                context,
                                context.getString(R.string.entry_permanently_deleted),
                                Toast.LENGTH_SHORT
                            ).show()
                            actionsController.completeAction(actionTag)
                        }
                    )
                } else {
                    LaunchedEffect(Unit) {
                        actionsController.cancelAction(actionTag)
                    }
                }
            } else {
                LaunchedEffect(Unit) {
                    navController.popBackStack()
                }
            }
        }

        // The per-entry options sheet. It shows actions for the record stored in the menu target
        // holder by the preview or list screen.
        bottomSheet(EntryOptionsMenu) { navBackStackEntry ->
            val menuTargetHolder by remember {
                menuTargetHolder<EntryRecord>(navController.currentNavGraphViewModelStoreOwner)
            }
            // The launcher runs on the parent entry, and its finish callback clears the menu
            // target, so a later opening of the sheet finds no stale record.
            val launcher = rememberEntryActionLauncher(navController, navController.rememberParentEntry()) {
                menuTargetHolder.target = null
            }
            val target = menuTargetHolder.target
            if (target != null) {
                // Picking an action pops the sheet first, then starts the action on the single
                // target, keyed by its id.
                EntryActionsBottomMenu(Modifier.navigationBarsPadding(), target) { entryAction ->
                    navController.popBackStack()
                    launcher.startAction(entryAction, keyedSetOf(target) { it.id })
                }
            } else {
                // Without a target, the sheet pops itself, but only while it is still the top
                // destination, so it never pops a screen that navigation has already moved to.
                LaunchedEffect(Unit) {
                    if (navController.currentBackStackEntry == navBackStackEntry) {
                        navController.popBackStack()
                    }
                }
            }
        }

        addManageTagsScreens(navController)
        addEditEntryScreen(navController)
        addStopIncomingEntryShareAction(navController)
    }

    /**
     * Registers the sheet with actions for the current multi-selection. Selection and data set
     * view models are taken from the parent entry, the list screen that owns them.
     */
    fun NavGraphBuilder.addEntrySelectionOptions(navController: NavController) {
        bottomSheet(EntrySelectionOptionsSheet) { backstackEntry ->
            BackHandler { navController.popBackStack() }
            val parentEntry = navController.rememberParentEntry(backstackEntry)
            val entriesViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            val selection: EntrySelection = koinViewModel<EntrySelectionViewModel>(viewModelStoreOwner = parentEntry)
            val selectionState = rememberDataSetSelectionState(selection, entriesViewModel)
            val actionsController by remember {
                actionsController<EntryRecord>(navController.parentBackStackEntry)
            }
            // The selection is cleared after any finished action except a cancelled one, so a
            // cancelled action keeps the user's choice.
            val launcher = rememberEntryActionLauncher(navController, navController.rememberParentEntry()) { terminalState ->
                if (terminalState !is ActionState.Cancelled) {
                    selection.clear()
                }
            }
            // While an action is in progress, the sheet content is hidden and only the spacer
            // below remains.
            if (actionsController.actionState !is ActionState.InProgress) {
                EntrySelectionActionsSheet(
                    Modifier.navigationBarsPadding(),
                    selectionState,
                    {
                        // Select-all marks every entry of the data set and closes the sheet,
                        // leaving the selection in place for the list.
                        with(DataSetSelectionState) { selectionState.selectAll() }
                        navController.popBackStack()
                    },
                    { action ->
                        launcher.startAction(action, selectionState.selection.elements)
                    }
                )
            }
            // Keeps the sheet content non-empty while an action is in progress.
            Spacer(Modifier.height(1.dp))
        }
    }

    /**
     * Registers the filter picker sheet. Its state lives on the parent entry and is written into
     * the entries view model only on apply or clear.
     */
    fun NavGraphBuilder.addFilterSelectionSheet(navController: NavController) {
        bottomSheet(FilterSelectionSheet) { backstackEntry ->
            val parentEntry = navController.rememberParentEntry(backstackEntry)
            val filtersViewModel = koinViewModel<EntryRecordFiltersViewModel>(viewModelStoreOwner = parentEntry)
            val entriesViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = parentEntry)
            // On a destination change, any selection that differs from the initial filters is
            // reset, so leaving without applying discards the edits.
            navController.executeOnDestinationChange { _ ->
                val value = filtersViewModel.state.value
                if (value != null && value.selectedFilters != value.initialFilters) {
                    value.reset()
                }
            }
            val filtersState = filtersViewModel.state.value
            // The sheet takes 90% of the height on compact-height windows and 60% otherwise.
            val heightFraction = if (isCompactHeight()) 0.9f else 0.6f
            FilterSelectionSheet(
                Modifier.fillMaxHeight(heightFraction).fillMaxWidth(),
                filtersViewModel.state,
                { filter -> entryFilterLabel(filter, filtersState) },
                { it.imageVector() },
                {
                    // Clear empties the selection, applies that empty set to the entries, and
                    // closes the sheet. Like apply, it does nothing while the filter state is
                    // null.
                    if (filtersState != null) {
                        filtersState.clear()
                        filtersState.applyChanges(entriesViewModel)
                        navController.popBackStack()
                    }
                },
                {
                    if (filtersState != null) {
                        filtersState.applyChanges(entriesViewModel)
                        navController.popBackStack()
                    }
                }
            )
        }
    }

    /**
     * Starts an entry action and opens the destination that carries it out. Every case except
     * CancelShare registers the targets on the controller first, so the opened destination can
     * read them back from actionTargets.
     */
    fun NavController.navigateToEntryRecordAction(
        actionsController: ActionsController<EntryRecord>,
        action: EntryAction,
        entries: KeyedSet<EntryRecord, Long>,
        additionalState: Map<String, Any?> = emptyMap()
    ) {
        when (action) {
            // Starts the ManageTags action on the controller, then opens the ManageTags screen,
            // which reads the targets back from it.
            EntryAction.ManageTags -> {
                actionsController.startAction(action.actionTag, entries)
                navigate(ManageTags)
            }

            EntryAction.Share -> {
                actionsController.startAction(action.actionTag, entries)
                navigateToCreateEntryShare()
            }

            // CancelShare bypasses the controller. single throws unless exactly one entry is
            // given, and the owner and entry ids go to the stop-share screen.
            EntryAction.CancelShare -> {
                val record = entries.single()
                navigateToStopIncomingEntryShareAction(record.ownerId, record.id)
            }

            // The Edit action lasts only for the navigation step. It is completed as soon as
            // EditEntry is opened, so it is not held while editing. A failed start, or a selection
            // that is not exactly one entry, throws an Exception and aborts the action. For
            // example, two entries make single throw IllegalArgumentException, so abortAction runs
            // and nothing is opened. Any other Throwable completes the action before being
            // rethrown.
            EntryAction.Edit -> {
                val actionTag = action.actionTag
                actionsController.startAction(actionTag, entries, additionalState)
                try {
                    if (actionsController.actionState !is ActionState.InProgress) {
                        throw IllegalStateException()
                    }
                    val record = entries.single()
                    navigate(EditEntry, null) {
                        EntryId by record.id
                    }
                } catch (e: Exception) {
                    actionsController.abortAction(actionTag)
                    return
                } catch (e: Throwable) {
                    actionsController.completeAction(actionTag)
                    throw e
                }
                actionsController.completeAction(actionTag)
            }

            // Remove and Copy also pass their tag and targets to the controller before opening
            // their destinations, which cancel the action if they find no single target.
            EntryAction.Remove -> {
                actionsController.startAction(action.actionTag, entries, additionalState)
                navigate(RemoveEntry)
            }

            is EntryAction.Copy -> {
                actionsController.startAction(action.actionTag, entries)
                navigate(CopyField, null) {
                    TargetField by action.getTargetField()
                }
            }
        }
    }

    /**
     * Registers the ManageTags screen used by the entry action. It edits tags for all action
     * targets on a view model scoped to this screen, with the create-tag and error dialogs beside
     * it.
     */
    private fun NavGraphBuilder.addManageTagsScreens(
        navController: NavController,
        actionsControllerOwner: NavController.(NavBackStackEntry) -> ViewModelStoreOwner = { parentBackStackEntry }
    ) {
        composable(ManageTags) { navBackStackEntry ->
            BackHandler { navController.popBackStack() }
            navController.rememberParentEntry(navBackStackEntry)
            val actionsController by remember {
                actionsController<EntryRecord>(navController.actionsControllerOwner(navBackStackEntry))
            }
            val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = navBackStackEntry)
            val tagsState by manageTagsViewModel.tagsState.collectAsState()
            val suggestedTagsState by manageTagsViewModel.suggestedTagsState.collectAsState()
            val context = LocalContext.current
            // Starts the editor with the ids of every action target. With no targets, there is
            // nothing to edit and the screen pops.
            LaunchedEffect(tagsState) {
                if (tagsState.value == null) {
                    val targets = actionsController.actionTargets
                    if (targets != null) {
                        manageTagsViewModel.start(targets.mapTo(mutableSetOf()) { it.id }, defaultSuggestedTagNames(context))
                    } else {
                        navController.popBackStack()
                    }
                }
            }
            val operationsStatus = manageTagsViewModel.operationsStatus
            // A non-null operation status counts as a submit result: the action is completed and
            // the screen closes.
            LaunchedEffect(operationsStatus) {
                if (operationsStatus.value != null) {
                    actionsController.completeAction(EntryAction.ManageTags.actionTag)
                    navController.popBackStack()
                }
            }
            // Leaving the screen while the ManageTags action is still in progress (no submit
            // result, not closed) cancels it, so back navigation never leaves it in progress.
            DisposableEffect(actionsController) {
                onDispose {
                    if (actionsController.actionState is ActionState.InProgress) {
                        actionsController.cancelAction(EntryAction.ManageTags.actionTag)
                    }
                }
            }
            // Callbacks, in order: open the create-tag dialog, submit, and close, which cancels
            // the action before popping.
            ManageTagsScreen(
                tagsState,
                suggestedTagsState,
                { navController.navigate(CreateTag) },
                manageTagsViewModel::submit,
                {
                    actionsController.cancelAction(EntryAction.ManageTags.actionTag)
                    navController.popBackStack()
                }
            )
        }

        addCreateTagDialog(CreateTag, navController)
        // The error dialog uses the entry beneath it, the ManageTags screen, as the owner of the
        // tag view model. Dismissing it pops up to and including ManageTags.
        addTagOperationErrorDialog(
            ManageTagsErrorDialog,
            navController,
            { navController.previousBackStackEntry!! },
            { navController.popBackStack(ManageTags, inclusive = true) }
        )
    }

    /**
     * Registers the tag editor opened from the create and edit screens. It edits a copy held on
     * its own entry and writes the result back to the graph-level view model only when the user
     * confirms, so cancelling leaves the form's tags unchanged.
     */
    private fun NavGraphBuilder.addManageTagsInEntryDetails(
        navController: NavController,
        onDismissError: () -> Unit
    ) {
        composable(ManageTagsEntryDetails) { navBackStackEntry ->
            val parentEntry = navController.rememberParentEntry(navBackStackEntry)
            val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = navBackStackEntry)
            val parentManageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = parentEntry)
            val tagsState by manageTagsViewModel.tagsState.collectAsState()
            val suggestedTagsState by manageTagsViewModel.suggestedTagsState.collectAsState()
            LaunchedEffect(tagsState) {
                if (tagsState.value == null) {
                    // Seeds the local copy from the parent's tags and suggestions the first time
                    // this screen composes.
                    manageTagsViewModel.load(parentManageTagsViewModel.tags, parentManageTagsViewModel.suggestedTags)
                }
            }
            ManageTagsScreen(
                tagsState,
                suggestedTagsState,
                { navController.navigate(CreateTagOnEntryDetails) },
                {
                    // Confirming copies the edited tags back to the parent view model that the
                    // form reads, then closes the editor.
                    parentManageTagsViewModel.load(manageTagsViewModel.tags, manageTagsViewModel.suggestedTags)
                    navController.popBackStack()
                },
                { navController.popBackStack() }
            )
        }

        addCreateTagDialog(CreateTagOnEntryDetails, navController)
        addTagOperationErrorDialog(
            ManageTagsOnEntryDetailsErrorDialog,
            navController,
            { navBackStackEntry -> navController.rememberParentEntry(navBackStackEntry) },
            onDismissError
        )
    }

    /**
     * Registers a create-tag dialog that works on the tag view model of the entry beneath it,
     * whichever tag editor opened it. That view model's tags state must already be loaded when the
     * dialog opens.
     */
    private fun NavGraphBuilder.addCreateTagDialog(
        route: String,
        navController: NavController
    ) {
        dialog(route) {
            val previousBackStackEntry = navController.previousBackStackEntry!!
            val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = previousBackStackEntry)
            val tagsState by manageTagsViewModel.tagsState.collectAsState()
            // On windows of at least medium height, the dialog is padded above the keyboard.
            val modifier = if (isAtLeastMediumHeight()) Modifier.imePadding() else Modifier
            CreateTagDialog(modifier, tagsState.value!!, navController::popBackStack)
        }
    }

    /**
     * Registers the tag error dialog. The caller picks which entry owns the tag view model and
     * what dismissing does.
     */
    private fun NavGraphBuilder.addTagOperationErrorDialog(
        route: String,
        navController: NavController,
        tagViewModelOwnerProvider: @Composable (NavBackStackEntry) -> ViewModelStoreOwner,
        onDismissError: () -> Unit
    ) {
        dialog(route) { navBackStackEntry ->
            val parentEntry = navController.rememberParentEntry(navBackStackEntry)
            val actionsController by remember { actionsController<EntryRecord>(parentEntry) }
            val tagViewModelOwner = tagViewModelOwnerProvider(navBackStackEntry)
            val manageTagsViewModel = koinViewModel<ManageTagsViewModel>(viewModelStoreOwner = tagViewModelOwner)
            val operationsStatus = manageTagsViewModel.operationsStatus
            // Counts as multiple only with more than one target. No targets gives -1, so false;
            // one target gives 1, false; three give 3, true.
            val multipleTargets = (actionsController.actionTargets?.size ?: -1) > 1
            TagsErrorDialog(
                operationsStatus,
                multipleTargets,
                {
                    // Retry reruns the failed tag operation and closes the dialog. Dismissal is
                    // left to the caller's onDismissError.
                    manageTagsViewModel.retry()
                    navController.popBackStack()
                },
                { onDismissError() }
            )
        }
    }
}
