/*
 * Builds the Compose UI for picking a stored entry to fill an autofill request. AutoFillSheet
 * wraps everything in a modal bottom sheet and reports when it is hidden. AutoFillSheetContent
 * reads the AssistStructure on the IO dispatcher into a set of domain URLs, then shows a
 * navigation host built by addAutofillPickerScreens. The record chosen there goes to
 * AutoFillDatasetViewModel.provideResponse, and once operationsStatus is Loaded the resulting
 * Dataset goes to onFinishAutofill. Entries not already linked to a requested URL pass through an
 * association dialog, which can add the first URL to a credentials entry before selection.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.TopAppBarContainer
import com.jallevo.dataset.DataSetSource
import com.jallevo.navigation.Argument
import com.jallevo.navigation.Destination
import com.jallevo.navigation.dialog
import com.jallevo.navigation.navArg
import com.jallevo.navigation.navigate
import com.jallevo.navigation.requiredArgument
import com.jallevo.pass.ui.autofill.R
import com.jallevo.utils.SearchBar
import com.jallevo.utils.defaultSearchBarPadding
import com.jallevo.utils.navigateAndPopCurrentRoute
import com.jallevo.utils.searchBarElevation
import org.koin.androidx.compose.koinViewModel
import android.app.assist.AssistStructure
import android.content.Context
import android.service.autofill.Dataset
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.jallevo.DragHandle
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DomainUrl

@OptIn(ExperimentalMaterial3Api::class)
object AutoFillScreens {

    /**
     * Route names are private to this object; only AutoFillPicker is public, and its value must
     * match the literal start destination used in AutoFillSheetContent.
     */
    private const val SearchSuggestionsScreen = "autofill_search_suggestions_screen"
    private const val EditSearchKeywordsScreen = "autofill_edit_search_keyword_screen"
    private const val SearchResults = "autofill_search_results"

    const val AutoFillPicker = "autofill_picker"
    /**
     * Required Long argument that carries the selected entry's id to the association dialog.
     */
    private val EntryId: Argument.Required<Long> =
        requiredArgument(name = "entryId", navType = NavType.LongType)

    /**
     * Registers the picker, two search-suggestion routes, search results, the filter sheet and the
     * association dialog on one graph; every selection path ends in onEntrySelected, and
     * callingPackage is only passed on to the dialog.
     */
    fun NavGraphBuilder.addAutofillPickerScreens(
        navController: NavController,
        entryTypes: Set<String>?,
        urls: Set<DomainUrl>,
        callingPackage: String = "",
        onEntrySelected: (EntryRecord) -> Unit,
    ) {
        // Shared back action for all screens; it pops a single back stack entry.
        val up: () -> Unit = {
            navController.popBackStack()
        }

        // Opens search suggestions from the picker's app bar search field.
        val func: () -> Unit = {
            navController.navigate(SearchSuggestionsScreen)
        }
        // Payment cards and credentials already holding one of the requested URLs are picked directly,
        // anything else goes through the association dialog first.
        val func2: (EntryRecord) -> Unit = { entry ->
            if (entry.data.type == PaymentsCardEntryData.type) {
                // Payment cards are returned at once without any URL check.
                onEntrySelected(entry)
            } else if (entry.data.type == CredentialsEntryData.type &&
                urls.any { (entry.data as CredentialsEntryData).urls.contains(it.url) }
            ) {
                // The cast relies on the type check earlier in the same condition, since && stops
                // at the first false operand; a credentials entry matches when any requested
                // DomainUrl's url string is among its urls, e.g. one requested URL equal to either
                // of the entry's two stored URLs is enough.
                onEntrySelected(entry)
            } else {
                // Every other record, including credentials with no matching URL, opens the
                // association dialog with its id as EntryId.
                navController.navigate(AutoFillAssociateEntryDialog, arguments = {
                    EntryId by entry.id
                })
            }
        }

        with(EntrySearchScreens) {
            // Submitting replaces the suggestions screen with results, so back from results skips
            // the suggestions.
            addEntrySearchSuggestions(
                route = SearchSuggestionsScreen,
                navController = navController,
                contentPadding = PaddingValues(top = 16.dp),
                onBackClick = up,
                onEntryClick = func2,
                onSearchSubmit = {
                    navController.navigateAndPopCurrentRoute(SearchResults)
                },
            )

            // Second suggestions route, opened from results to edit the keyword; submitting pops
            // back to the results screen already on the stack.
            addEntrySearchSuggestions(
                route = EditSearchKeywordsScreen,
                navController = navController,
                contentPadding = PaddingValues(top = 16.dp),
                onBackClick = up,
                onEntryClick = func2,
                onSearchSubmit = {
                    navController.popBackStack()
                }
            )

            // Results use the same selection callback as the picker; clearing the search swaps
            // results for suggestions instead of stacking them.
            addEntrySearchResults(
                SearchResults,
                navController,
                false,
                false,
                setOf(WithType(CredentialsEntryData.type)),
                PaddingValues(top = 16.dp),
                func2,
                onSearchKeywordClick = {
                    navController.navigate(EditSearchKeywordsScreen)
                },
                onClearSearchClick = {
                    navController.navigateAndPopCurrentRoute(SearchSuggestionsScreen)
                },
                onBackClick = up,
                onAddFilters = {
                    navController.navigate("filter_selection_screen")
                }
            )
        }
        // Registers the filter sheet that results open through the "filter_selection_screen" route
        // in onAddFilters.
        with(EntryScreens) {
            addFilterSelectionSheet(
                navController = navController,
            )
        }
        // Computed once when the graph is built: null or empty entryTypes keep AllEntries as is,
        // while a non-empty set, e.g. just the credentials type, yields a copy of AllEntries with
        // one WithType filter holding that set.
        val dataSetRule = entryTypes?.let {
            if (it.isNotEmpty()){
                EntryDataSetRule.AllEntries.newBuilder()
                    .apply {
                        filters.add(
                            WithType(
                                types = it,
                            )
                        )
                    }.build()
            } else {
                EntryDataSetRule.AllEntries
            }
        } ?: EntryDataSetRule.AllEntries

        // View models here are scoped to this back stack entry, so they live as long as the picker
        // stays on the stack.
        composable(AutoFillPicker) { entry ->
            val ellipsisViewModel = koinViewModel<EntrySubscriptionChannelsViewModel>(viewModelStoreOwner = entry)
            val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
            // Starts as Initializing until the merged channel flow emits; the value drives the
            // sync indicators and their retry action.
            val channelState by ellipsisViewModel.mergedChannelState.collectAsState(SubscriptionChannelState.Initializing)
            EntryBrowseScreen(
                modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
                viewModelStoreOwner = entry,
                initialRule = dataSetRule,
                topBar = {
                    AutofillSheetAppBar(
                        scrollBehavior = scrollBehavior,
                        state = channelState,
                        onSearch = func,
                        onRetry = ellipsisViewModel::retryFailedChannels
                    )
                },
                entryRecordRow = { record ->
                    EntryRecordPickerRow(
                        entryRecord = record,
                        onClick = func2
                    )
                }
            )
        }

        dialog(AutoFillAssociateEntryDialog) {
            // Reads the id passed by the selection callback.
            val id = it.navArg(EntryId)
            val dataSetViewModel = koinViewModel<EntryRecordDataSetViewModel>(viewModelStoreOwner = it)
            val updateEntryViewModel = koinViewModel<UpdateEntryViewModel>(viewModelStoreOwner = it)

            // The rule is set only while the view model has none, so recomposition does not
            // replace it; it narrows the data set to the single entry with this id.
            if (null ==
                with(DataSetSource) { dataSetViewModel.rule }
            ) {
                DataSetSource.setRule(
                    dataSetViewModel,
                    EntryDataSetRule
                        .create()
                        .apply { filters.add(WithId(id.value)) }
                        .build()
                )
            }
            val entryDataSet by dataSetViewModel.dataSetState.collectAsState()

            // Until the data set is loaded and holds an entry, the dialog renders nothing.
            val entry = entryDataSet.value?.entries()?.firstOrNull() ?: return@dialog

            // Stays null for non-credentials entries, so the dialog can only select them without
            // editing.
            var entryDataBuilder: CredentialsEntryBuilder? = null
            if (entry.data.type == CredentialsEntryData.type) {

                // Builder seeded from the entry's current data through entryDataBuilder with this
                // back stack entry, then cast to the credentials builder type.
                entryDataBuilder = entryDataBuilder(it) {
                    entry.data.newBuilder()
                } as CredentialsEntryBuilder
                // Only the first requested URL is added; an empty urls set adds nothing.
                urls.firstOrNull()?.let {
                    entryDataBuilder.urls.add(it.url)
                }
            }

            // When the user asks to update and a builder exists, the edited data is saved under
            // the same id; selection proceeds whether or not an update was made.
            AutoFillAssociateEntryDialog(
                state = entryDataSet,
                callingPackage = callingPackage,
                record = entry,
                onCheckedChange = { doUpdate ->
                    if (doUpdate && entryDataBuilder != null) {
                        updateEntryViewModel.updateEntry(
                            entryId = id.value,
                            entryData = entryDataBuilder.build()
                        )
                    }
                    onEntrySelected(entry)
                },
                onDismiss = {
                    navController.popBackStack()
                }
            )
        }
    }

    /**
     * Dialog destination declared with the EntryId argument that navigate and navArg use above.
     */
    private val AutoFillAssociateEntryDialog = Destination(
        name = "autofill_associate_entry",
        EntryId
    )

    /**
     * Top bar for the picker showing sync status, a title, a subtitle and a search field that
     * opens search instead of accepting text.
     */
    @Composable
    private fun AutofillSheetAppBar(
        scrollBehavior: TopAppBarScrollBehavior,
        state: SubscriptionChannelState,
        onSearch: () -> Unit,
        onRetry: () -> Unit
    ) {
        TopAppBarContainer(
            containerColor = MaterialTheme.colorScheme.background,
            scrollBehavior = scrollBehavior
        ) {
            Column {
                // Uses the container color from TopAppBarContainer's scope so the indicators blend
                // into the bar.
                TopAppBarContentSyncIndicators(
                    modifier = Modifier.background(it.containerColor),
                    syncState = state,
                    contentPadding = PaddingValues(top = 16.dp),
                    onContentSyncRetry = onRetry
                )
                Text(
                    text = stringResource(id = R.string.title_select_password),
                    modifier = Modifier.padding(top = 8.dp),
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(id = R.string.subtitle_select_password),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall
                )
                // Elevation follows the bar's scroll fraction, so the field lifts as content
                // scrolls under it.
                SearchBar(
                    modifier = Modifier.defaultSearchBarPadding(),
                    elevation = searchBarElevation(scrollFraction = it.scrollFraction),
                    onClick = onSearch
                )
            }
        }
    }
}

/**
 * Hosts the picker in a modal bottom sheet over a transparent scrim and calls onDismiss once the
 * sheet is hidden.
 */
@Composable
fun AutoFillSheet(
    structure: AssistStructure,
    searchTerm: String? = "",
    entryTypes: Set<String>? = null,
    onDismiss: () -> Unit,
    onFinishAutofill: (Dataset) -> Unit
) {
    // The sheet opens already expanded rather than animating up from hidden.
    val modalSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Expanded
    )
    // Keyed on currentValue so it reruns on every sheet state change; reaching Hidden, e.g. after
    // a swipe down, triggers onDismiss.
    LaunchedEffect(modalSheetState, modalSheetState.currentValue) {
        if (modalSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            onDismiss()
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Sheet fills the width and 80% of the height, with square bottom corners so it sits flush
        // on the screen edge.
        ModalBottomSheetLayout(

            sheetContent = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    AutoFillSheetContent(structure, searchTerm, entryTypes, onFinishAutofill)
                    DragHandle(
                        Modifier
                            .padding(top = 8.dp)
                            .align(Alignment.TopCenter)
                    )
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            sheetState = modalSheetState,
            sheetShape = androidx.compose.material.MaterialTheme.shapes.large.copy(
                bottomStart = ZeroCornerSize,
                bottomEnd = ZeroCornerSize
            ),
            sheetBackgroundColor = androidx.compose.material.MaterialTheme.colors.surface,
            scrimColor = Color.Transparent,
            content = `ComposableSingletons$AutoFillScreensKt`.`lambda$_320160080`
        )
    }
}

/**
 * Turns the AssistStructure into requested domains, shows the picker graph, and forwards the
 * finished Dataset.
 */
@Composable
fun AutoFillSheetContent(
    structure: AssistStructure,
    searchTerm: String? = "",
    entryTypes: Set<String>? = null,
    onFinishAutofill: (Dataset) -> Unit
) {
    val context = LocalContext.current
    val viewModel: AutoFillDatasetViewModel = koinViewModel()

    // Null means the structure has not been read yet, which keeps the loading screen visible.
    var domains by remember {
        mutableStateOf<Set<DomainUrl>?>(null)
    }
    LaunchedEffect(structure) {
        // Reading the structure runs on the IO dispatcher, and the result is written back into the
        // state that triggers recomposition.
        withContext(Dispatchers.IO) {
            val autofillInput = structure.toAutoFillInput()
            domains = autofillInput.domainUrls
        }
    }
    // Once the view model reports Loaded, the picker is removed and only the completion effect
    // runs.
    when (val state = viewModel.operationsStatus) {
        is State.Loaded -> {
            // Keyed on the state object, so the Dataset is delivered once per Loaded value; the !!
            // requires that Loaded carries a non-null value.
            LaunchedEffect(state) { onFinishAutofill(state.value!!) }
        }

        else -> {
            if (domains != null) {
                // The nav host is built only after domains are known, because the picker graph
                // needs a non-null URL set; a null searchTerm becomes an empty callingPackage.
                BottomSheetEnabledNavHost(startDestination = "autofill_picker") { navController ->
                    with(AutoFillScreens) { addAutofillPickerScreens(
                        navController = navController,
                        entryTypes = entryTypes,
                        urls = domains!!,
                        callingPackage = searchTerm ?: ""
                    ) {
                        // The chosen record, together with the original structure and context, is
                        // handed to the view model, whose status change later produces the
                        // Dataset.
                        viewModel.provideResponse(
                            context,
                            structure,
                            it
                        )
                    } }
                }
            } else {
                LoadingScreen()
            }
        }
    }
}
