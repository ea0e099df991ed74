/*
 * Drives the unlocking of one autofill dataset from the view model's operationsStatus. None starts
 * decryption, Loading shows a spinner, Loaded hands the dataset to onResponseReady, and Error
 * hands the throwable to onResponseFailed.
 */
package com.jallevo.pass

import android.service.autofill.Dataset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun DataSetAuthenticationScreen(
    datasetAuthData: AutofillDatasetData,
    onResponseReady: (Dataset) -> Unit,
    onResponseFailed: (Throwable) -> Unit
){
    val viewModel = koinViewModel<DatasetAuthenticationViewModel>()
    val appContext = LocalContext.current.applicationContext
    val operationsStatus = viewModel.operationsStatus
    when (operationsStatus) {
        is State.None -> {
            // Keyed on datasetAuthData, so recomposition while the status stays None does not
            // restart decryption. New data does start it again.
            LaunchedEffect(datasetAuthData){
                viewModel.decryptDataSet(appContext, datasetAuthData)
            }
        }
        is State.Loading -> LoadingScreen()
        is State.Loaded -> {
            LaunchedEffect(operationsStatus.value){
                onResponseReady(operationsStatus.value)
            }
        }
        is State.Error -> {
            // Keyed on Unit, so the failure is reported once for as long as the status stays
            // Error.
            LaunchedEffect(Unit){
                onResponseFailed(operationsStatus.error)
            }
        }
    }
}
