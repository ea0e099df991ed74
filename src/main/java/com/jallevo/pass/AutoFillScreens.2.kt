package com.jallevo.pass

import android.app.assist.AssistStructure
import android.content.Context
import android.service.autofill.Dataset
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.ZeroCornerSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jallevo.DragHandle
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.androidx.compose.koinViewModel
import unnamed.DomainUrl

@Composable
fun AutoFillSheet(
    structure: AssistStructure,
    searchTerm: String? = "",
    packageNames: Set<String>? = null,
    onDismiss: () -> Unit,
    onFinishAutofill: (Dataset) -> Unit
) {
    // Starts expanded so the sheet is visible immediately, without an opening gesture.
    val modalSheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Expanded
    )
    // Keyed on currentValue so it reruns on every sheet state change. Reaching Hidden (swiped or
    // tapped away) is treated as dismissal.
    LaunchedEffect(modalSheetState, modalSheetState.currentValue) {
        if (modalSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            onDismiss()
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The sheet is capped at 80% of the height, and the transparent scrim leaves whatever is
        // behind it visible.
        ModalBottomSheetLayout(

            sheetContent = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    AutoFillSheetContent(structure, searchTerm, packageNames, onFinishAutofill)
                    // Declared after the content so it draws on top, centred at the sheet's top
                    // edge.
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
            sheetShape = MaterialTheme.shapes.large.copy(
                bottomStart = ZeroCornerSize,
                bottomEnd = ZeroCornerSize
            ),
            sheetBackgroundColor = MaterialTheme.colors.surface,
            scrimColor = Color.Transparent
        ) {

        }
    }
}

@Composable
fun AutoFillSheetContent(
    structure: AssistStructure,
    searchTerm: String? = "",
    packageNames: Set<String>? = null,
    onFinishAutofill: (Dataset) -> Unit
) {
    val context = LocalContext.current
    val viewModel: AutoFillDatasetViewModel = koinViewModel()

    var domains by remember {
        mutableStateOf<Set<DomainUrl>?>(null)
    }
    // The structure is converted on the IO dispatcher, and again only when a different structure
    // is passed in. Until then domains stays null.
    LaunchedEffect(structure) {
        withContext(Dispatchers.IO) {
            val autofillInput = structure.toAutoFillInput()
            domains = autofillInput.domainUrls
        }
    }
    when (val state = viewModel.operationsStatus) {
        is State.Loaded -> {
            // When the view model reports a loaded dataset, it is handed back and the picker is no
            // longer shown.
            onFinishAutofill(state.value)
        }

        else -> {
            // Null means the conversion has not finished yet. An empty set still opens the picker.
            if (domains != null) {
                BottomSheetEnabledNavHost(startDestinationId = "autofill_picker") { navController ->
                    AutoFillScreens.addAutofillPickerScreens(
                        navigator = this,
                        navController = navController,
                        packageNames = packageNames,
                        domainUrls = domains!!,
                        searchTerm = searchTerm
                    ) {
                        // The picker's selection goes to the view model, whose operationsStatus
                        // drives the branch above.
                        viewModel.provideResponse(
                            context,
                            structure,
                            it
                        )
                    }
                }
            } else {
                LoadingScreen()
            }
        }
    }
}
