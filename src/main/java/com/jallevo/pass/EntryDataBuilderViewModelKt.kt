package com.jallevo.pass

import com.jallevo.EntryData
import unnamed.Composable
import unnamed.LocalViewModelStoreOwner
import unnamed.ViewModelStoreOwner
import unnamed.currentScope
import unnamed.defaultExtras
import unnamed.parametersOf
import unnamed.remember
import unnamed.resolveViewModel

@Composable
fun entryDataBuilder(
    viewModelStoreOwner: ViewModelStoreOwner? = null,
    factory: () -> EntryDataBuilder<out EntryData>
): EntryDataBuilder<out EntryData> {
    // Captured before resolving so the view model is created in the caller's scope.
    val scope = currentScope()
    // Throws IllegalStateException when no owner is passed and none is provided locally.
    val owner = viewModelStoreOwner ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The builder produced by the factory is handed to the view model as its constructor parameter.
    val parameters = remember(factory) { { parametersOf(factory()) } }
    val viewModel = resolveViewModel(
        EntryDataBuilderViewModel::class,
        owner.viewModelStore,
        defaultExtras(owner),
        null,
        scope,
        parameters
    )
    return viewModel.entryDataBuilder
}
