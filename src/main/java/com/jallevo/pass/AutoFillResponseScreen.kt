/*
 * Drives fill-response creation from the view model's operationsStatus. None starts
 * provideResponse, Loaded passes the response to onResponseReady, Error passes the throwable to
 * onResponseFailed, and Loading shows a loading screen. Each action runs inside a LaunchedEffect,
 * so it runs again only when its keys change, not on every recomposition.
 */
package com.jallevo.pass

import android.app.assist.AssistStructure
import android.os.Bundle
import android.service.autofill.FillResponse
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import org.koin.androidx.compose.koinViewModel
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State

@Composable
fun AutoFillResponseScreen(structure: AssistStructure,
        bundle: Bundle?,
        onResponseReady: (FillResponse?) -> Unit,
        onResponseFailed: (Throwable) -> Unit
) {
    val viewModel: AutoFillResponseViewModel = koinViewModel()
    val context = LocalContext.current.applicationContext

    when (val status = viewModel.operationsStatus) {
        is State.None -> LaunchedEffect(structure, status) {
            viewModel.provideResponse(context, structure, bundle)
        }

        is State.Loaded -> LaunchedEffect(status.value) {
            onResponseReady(status.value)
        }

        is State.Error -> LaunchedEffect(Unit) {
            // With Unit as the key, the failure callback fires once while this branch stays
            // composed.
            onResponseFailed(status.error)
        }

        is State.Loading -> LoadingScreen()
    }
}
