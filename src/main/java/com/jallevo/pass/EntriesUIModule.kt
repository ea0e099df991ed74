/*
 * Registers Koin definitions for the password entries UI. A global single builds per-entry sort
 * settings on top of a SharedPreferences provider obtained through createResourceProvider. Inside
 * the AccountSession scope, a scoped definition resolves those settings once per session for the
 * session's PasswordsAccountEntry, while each factory builds a fresh view model on every request,
 * many from TypeQualifier-keyed data sources. Provider qualifiers are strings built from full
 * class names, so each lookup must rebuild exactly the same string.
 */
package com.jallevo.pass

import android.content.SharedPreferences
import com.jallevo.Global
import com.jallevo.account.ResourceContainer
import com.jallevo.account.ResourceProvider
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.plus
import org.koin.core.error.DefinitionParameterException
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ext.getFullName

val EntriesUIModule = module {

    // Provider qualifiers are keyed by the provider's key and value type names.
    single<ResourceProvider<PasswordsAccountEntry, EntryDataSortOptionSettings>>(
            named(">${PasswordsAccountEntry::class.getFullName()},${EntryDataSortOptionSettings::class.getFullName()}>")
    ) {
        // Resolved once when this single is created; the container maps each entry to settings
        // wrapping that entry's String-to-SharedPreferences provider.
        val provider = createResourceProvider(this)
        ResourceContainer { entry ->
            SharedPrefsEntryDataSortOptionsSettings(provider.get(entry))
        }
    }

    scope(AccountSession) {

        scoped<EntryDataSortOptionSettings> {
            // The qualifier must match the single's string exactly, and the inner get() supplies
            // the session's PasswordsAccountEntry as the key.
            get<ResourceProvider<PasswordsAccountEntry, EntryDataSortOptionSettings>>(
                    named(">${PasswordsAccountEntry::class.getFullName()},${EntryDataSortOptionSettings::class.getFullName()}>")
            ).get(get())
        }

        // Shares the EntryTagWithCount-qualified source with EntryTagWithCountDataSetViewModel
        // below.
        factory { EntryRecordFiltersViewModel(get(TypeQualifier(EntryTagWithCount::class))) }

        factory { EntrySelectionViewModel() }

        factory { EntryRecordDataSetViewModel(get()) }

        factory { EntryTagDataSetViewModel(get(TypeQualifier(EntryTag::class))) }

        factory {
            EntryTagWithCountDataSetViewModel(get(TypeQualifier(EntryTagWithCount::class)))
        }
        factory {
            EntryTagWithContentDataSetViewModel(get(TypeQualifier(EntryTagWithContent::class)))
        }

        factory {
            ManageTagsViewModel(
                    get(TypeQualifier(EntryTagWithContent::class)),
                    get()
            )
        }

        factory {
            PreviewTagsViewModel(
                    get(TypeQualifier(EntryTagWithContent::class)))
        }

        factory { SearchSuggestionsSetViewModel(get()) }

        // The builder must be passed as a parameter; without one this throws
        // DefinitionParameterException.
        factory { parameters ->
            EntryDataBuilderViewModel(parameters.getOrNull<EntryDataBuilder<*>>() ?:
                    throw DefinitionParameterException("No value found for type '${EntryDataBuilder::class.getFullName()}'"))
        }

        factory { CreateEntryViewModel(get()) }

        factory { UpdateEntryViewModel(get()) }

        factory { RemoveEntryViewModel(get()) }

        factory { SearchHistoryViewModel(get()) }

        factory { EntryDataSortOptionSettingsViewModel(get()) }

        factory {
            // Both channels are looked up for the same session entry, one per channel kind.
            EntrySubscriptionChannelsViewModel(getSubscriptionChannel(get<PasswordsAccountEntry>(), EntriesChannel),
                    getSubscriptionChannel(get<PasswordsAccountEntry>(), EntryTagsChannel))
        }

    }
}

private fun createResourceProvider(scope: Scope): ResourceProvider<PasswordsAccountEntry, ResourceProvider<String, SharedPreferences>> {
    // When Global + Preferences is null, the bare qualifier is used; otherwise it is combined with
    // that root before resolving from the given scope.
    return ((Global + Preferences)?.let { root ->
        root + named(">${PasswordsAccountEntry::class.getFullName()},${ResourceProvider::class.getFullName()}>")
    } ?: named(">${PasswordsAccountEntry::class.getFullName()},${ResourceProvider::class.getFullName()}>"))
            .let { qualifier ->
                scope.get(qualifier = qualifier)
            }
}
