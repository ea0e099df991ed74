// Stand-in for androidx.compose.material:material-navigation (not served by the registry here): a
// Navigator whose destinations show in a Material ModalBottomSheetLayout, with the names the program
// uses (BottomSheetNavigator, ModalBottomSheetLayout, NavGraphBuilder.bottomSheet). Not the library's code.
package androidx.compose.material.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.FloatingWindow
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.NavigatorState
import androidx.navigation.compose.LocalOwnersProvider
import androidx.navigation.get
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Navigator.Name("bottomSheet")
class BottomSheetNavigator(val sheetState: ModalBottomSheetState) : Navigator<BottomSheetNavigator.Destination>() {

    private var attached by mutableStateOf(false)

    private val backStack: StateFlow<List<NavBackStackEntry>>
        get() = if (attached) state.backStack else MutableStateFlow(emptyList())

    override fun onAttach(state: NavigatorState) {
        super.onAttach(state)
        attached = true
    }

    /** The top sheet entry's content; the sheet shows while there is one and hides otherwise. */
    internal val sheetContent: @Composable ColumnScope.() -> Unit = {
        val entries by backStack.collectAsState()
        val top = entries.lastOrNull { it.destination is Destination }
        val holder = rememberSaveableStateHolder()
        LaunchedEffect(top) { if (top != null) sheetState.show() else sheetState.hide() }
        // Hidden by the user (scrim tap): pop the entry the sheet showed.
        LaunchedEffect(top) {
            if (top != null) snapshotFlow { sheetState.isVisible }.collect { visible ->
                if (!visible && sheetState.currentValue == sheetState.targetValue && state.backStack.value.contains(top)) {
                    state.pop(top, false)
                }
            }
        }
        if (top != null) {
            // Back hides the sheet and pops its entry, as a device's back does.
            BackHandler { state.pop(top, false) }
            top.LocalOwnersProvider(holder) { (top.destination as Destination).content(this, top) }
        } else {
            androidx.compose.foundation.layout.Spacer(Modifier.fillMaxWidth().height(1.dp))
        }
    }

    override fun createDestination(): Destination = Destination(this) {}

    /**
     * This stub pushes each entry straight onto the back stack, unlike the library's navigator,
     * which pushes it with a transition and marks that transition complete once the sheet has
     * settled; here no sheet entry is ever left among the navigator state's transitions in
     * progress.
     */
    override fun navigate(entries: List<NavBackStackEntry>, navOptions: NavOptions?, navigatorExtras: Extras?) {
        entries.forEach { state.push(it) }
    }

    /**
     * This stub also pops at once, where the library pops with a transition.
     */
    override fun popBackStack(popUpTo: NavBackStackEntry, savedState: Boolean) {
        state.pop(popUpTo, savedState)
    }

    class Destination(
        navigator: BottomSheetNavigator,
        internal val content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
    ) : NavDestination(navigator), FloatingWindow
}

@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetGesturesEnabled: Boolean = true,
    sheetShape: Shape = MaterialTheme.shapes.large,
    sheetElevation: Dp = ModalBottomSheetDefaults.Elevation,
    sheetBackgroundColor: Color = MaterialTheme.colors.surface,
    sheetContentColor: Color = contentColorFor(sheetBackgroundColor),
    scrimColor: Color = ModalBottomSheetDefaults.scrimColor,
    content: @Composable () -> Unit,
) {
    androidx.compose.material.ModalBottomSheetLayout(
        sheetContent = bottomSheetNavigator.sheetContent,
        modifier = modifier,
        sheetState = bottomSheetNavigator.sheetState,
        sheetGesturesEnabled = sheetGesturesEnabled,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetContentColor = sheetContentColor,
        scrimColor = scrimColor,
        content = content,
    )
}

fun NavGraphBuilder.bottomSheet(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable ColumnScope.(backstackEntry: NavBackStackEntry) -> Unit
) {
    addDestination(
        BottomSheetNavigator.Destination(provider[BottomSheetNavigator::class], content).apply {
            this.route = route
            arguments.forEach { (name, argument) -> addArgument(name, argument) }
            deepLinks.forEach { addDeepLink(it) }
        }
    )
}
