/*
 * Sets up the Koin wiring for the app's SQLDelight databases. One accounts database driver is
 * shared by the whole app. Each AccountSession scope gets its own user database driver, which
 * wraps the "User" schema together with create and migrate actions gathered through two
 * multibindings made at startup. An AccountManager initializer is also registered: it deletes a
 * user database file once that account is Removed.
 */
package com.jallevo.pass

import android.app.Application
import com.jallevo.MultiBinding
import com.jallevo.nextProviderId
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.AccountState
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.Disposable
import com.jallevo.wrap
import kotlinx.coroutines.runBlocking
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.ext.getFullName
import kotlin.coroutines.EmptyCoroutineContext
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

val databaseModule: Module = module {
    // Multibinding collecting the create actions of the user databases
    val createActionsQualifier = named("User")
    // The key joins the element and value type names with the "User" qualifier, and the session
    // driver below must rebuild the exact same wrap(...) key to find this binding.
    single<MultiBinding<SqlSchemaCreateAction, Unit>>(
        wrap(named(SqlSchemaCreateAction::class.getFullName() + "->" + Unit::class.getFullName()), createActionsQualifier),
        createdAtStart = true, // multibindings live in the root scope: made at start, not from a session scope
    ) {
        MultiBinding<SqlSchemaCreateAction, Unit>(
            this,
            SqlSchemaCreateAction::class,
            Unit::class,
            createActionsQualifier
        )
    }

    // Multibinding collecting the migrate actions of the user databases
    val migrateActionsQualifier = named("User")
    single<MultiBinding<SqlSchemaMigrateAction, Unit>>(
        wrap(named(SqlSchemaMigrateAction::class.getFullName() + "->" + Unit::class.getFullName()), migrateActionsQualifier),
        createdAtStart = true, // multibindings live in the root scope: made at start, not from a session scope
    ) {
        MultiBinding<SqlSchemaMigrateAction, Unit>(
            this,
            SqlSchemaMigrateAction::class,
            Unit::class,
            migrateActionsQualifier
        )
    }

    // The file name "Accounts_v2" is passed to both the driver and getDatabasePassword, so the
    // name and its password always go together.
    single<SqlDriver>(named("Accounts")) {
        val context = get<Application>()
        SqlDriver(
            context = context,
            databaseName = "Accounts_v2",
            schema = object : ForwardingSqlSchema(get<SqlSchema<QueryResult.Value<Unit>>>(named("Accounts"))) {
                // The old "Accounts" file is deleted only here, when the new schema is created, so
                // an existing Accounts_v2 database never triggers the deletion again.
                override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
                    // Drops the database of the previous version
                    context.deleteDatabase("Accounts")
                    return super.create(driver)
                }
            },
            passwordProvider = { getDatabasePassword(context, databaseName = "Accounts_v2") }
        )
    }

    // Initializer of the AccountManager deleting the databases of removed accounts
    val accountManagerQualifier = TypeQualifier(AccountManager::class)
    // This is a Scope extension, so get<Application>() resolves against whichever scope runs it,
    // here the factory below.
    val initializer: Scope.() -> (AccountManager) -> Unit = {
        { manager ->
            val application = get<Application>()
            manager.addOnAccountStateChangedListener { accountEntry, _, current ->
                if (current == AccountState.Removed) {
                    // This name comes from the same databaseName extension that the session driver
                    // opens, so the removed account's own file is deleted.
                    application.deleteDatabase(accountEntry.databaseName)
                }
            }
        }
    }
    // A fresh counter value keeps this provider's qualifier apart from those of other contributors
    // to the same multibinding.
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        named(Function1::class.getFullName() + "->" + Unit::class.getFullName() + "@" + providerId),
        accountManagerQualifier
    )
    factory<(AccountManager) -> Unit>(providerQualifier) { initializer(this) }
    // Because it is created at start, this registration runs at startup. The Pair only marks that
    // it was done.
    single<Pair<(AccountManager) -> Unit, Unit>>(providerQualifier, createdAtStart = true) {
        val multibinding = get<MultiBinding<(AccountManager) -> Unit, Unit>>(
            wrap(named(Function1::class.getFullName() + "->" + Unit::class.getFullName()), accountManagerQualifier)
        )
        val provider = get<(AccountManager) -> Unit>(providerQualifier)
        // Registers the qualifier under which the factory above is bound, not the lambda itself.
        multibinding.addProvider(providerQualifier)
        Pair(provider, Unit)
    }

    scope(AccountSession) {
        scoped<SqlDriver>(named("User")) {
            val entry = get<PasswordsAccountEntry>()
            val manager = get<AccountManager>()
            val application = get<Application>()
            val schema = get<SqlSchema<QueryResult.Value<Unit>>>(named("User"))
            val databaseName = entry.databaseName
            // Only the keys of the element map are passed on as the set of create actions. The
            // migrate actions below are handled the same way.
            val createActions = get<MultiBinding<SqlSchemaCreateAction, Unit>>(
                wrap(
                    named(SqlSchemaCreateAction::class.getFullName() + "->" + Unit::class.getFullName()),
                    named("User")
                )
            ).elements().keys
            val migrateActions = get<MultiBinding<SqlSchemaMigrateAction, Unit>>(
                wrap(
                    named(SqlSchemaMigrateAction::class.getFullName() + "->" + Unit::class.getFullName()),
                    named("User")
                )
            ).elements().keys
            val driver = SqlDriver(
                context = application,
                databaseName = databaseName,
                schema = CompositeSqlSchema(
                    delegate = schema,
                    sqlSchemaCreateActions = createActions,
                    sqlSchemaMigrateActions = migrateActions,
                ),
                passwordProvider = {
                    runBlocking(EmptyCoroutineContext) { manager.getDatabaseKey(entry) }
                }
            )
            // Closes the driver together with the session
            get<Disposable>().plusAssign { driver.close() }
            driver
        }
    }
}

/**
 * For example, locationId "eu" and id 7 give "eu-7-Data".
 */
private val PasswordsAccountEntry.databaseName
    get() = "${locationId}-${id}-Data"
