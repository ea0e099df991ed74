/*
 * Resolves through Koin a view model that holds an entry data builder, scoped to a
 * ViewModelStoreOwner, and returns that builder. The owner is the argument if given, or else the
 * composition local. The factory supplies the builder only when Koin constructs a new view model.
 */
package com.jallevo.pass

import com.jallevo.EntryData
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.compose.currentKoinScope as currentScope
import org.koin.viewmodel.defaultExtras
import org.koin.core.parameter.parametersOf
import androidx.compose.runtime.remember
import org.koin.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
@Composable
fun entryDataBuilder(
    viewModelStoreOwner: ViewModelStoreOwner? = null,
    factory: () -> EntryDataBuilder<out EntryData>
): EntryDataBuilder<out EntryData> {
    val scope = currentScope()
    // Throws IllegalStateException when no owner is passed and the composition provides none.
    val owner = viewModelStoreOwner ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The builder produced by the factory is handed to the view model as its constructor parameter.
    val parameters = remember(factory) { { parametersOf(factory()) } }
    // With a null key there is one instance of this class per store.
    val viewModel = resolveViewModel(
        EntryDataBuilderViewModel::class,
        owner.viewModelStore,
        null,
        defaultExtras(owner),
        null,
        scope,
        parameters
    )
    return viewModel.entryDataBuilder
}
