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
import unnamed.ch7
import unnamed.cr0
import unnamed.fx0
import unnamed.gt4
import unnamed.hh7
import unnamed.kh0
import unnamed.kh7
import app.cash.sqldelight.db.QueryResult as kv6
import unnamed.lm5
import unnamed.q49
import unnamed.sb6
import unnamed.te3
import app.cash.sqldelight.db.SqlDriver as u88
import unnamed.un4
import unnamed.vz7
import app.cash.sqldelight.db.SqlSchema as w88
import unnamed.zs2

/**
 * Each binding below is keyed by a type string plus a qualifier; the lookups in the session block
 * rebuild these exact keys, so both sides must change together.
 */
val databaseModule: lm5 = lm5(0).apply {
    // Multibinding collecting the create actions of the user databases
    val createActionsQualifier = fx0.c("User")
    // Create and migrate actions get separate multibindings, so the per-user schema can take them
    // as two distinct sets.
    a(
        vz7(
            kh0(
                hh7.e,
                MultiBinding::class,
                wrap(fx0.c(un4.a(SqlSchemaCreateAction::class) + "->" + un4.a(Unit::class)), createActionsQualifier),
                {
                    MultiBinding<SqlSchemaCreateAction, Unit>(
                        this,
                        SqlSchemaCreateAction::class,
                        Unit::class,
                        createActionsQualifier
                    )
                },
                gt4.Singleton
            )
        )
    )

    // Multibinding collecting the migrate actions of the user databases
    val migrateActionsQualifier = fx0.c("User")
    a(
        vz7(
            kh0(
                hh7.e,
                MultiBinding::class,
                wrap(fx0.c(un4.a(SqlSchemaMigrateAction::class) + "->" + un4.a(Unit::class)), migrateActionsQualifier),
                {
                    MultiBinding<SqlSchemaMigrateAction, Unit>(
                        this,
                        SqlSchemaMigrateAction::class,
                        Unit::class,
                        migrateActionsQualifier
                    )
                },
                gt4.Singleton
            )
        )
    )

    a(
        vz7(
            kh0(
                hh7.e,
                u88::class,
                fx0.c("Accounts"),
                {
                    val context = a<Application>(null, Application::class, null)
                    SqlDriver(
                        context = context,
                        databaseName = "Accounts_v2",
                        schema = object : ForwardingSqlSchema(a<w88>(null, w88::class, fx0.c("Accounts"))) {
                            // Runs only when the Accounts_v2 database is first created, so the
                            // older file is removed once and before the new schema is built.
                            override fun create(driver: u88): kv6.Value<Unit> {
                                // Drops the database of the previous version
                                context.deleteDatabase("Accounts")
                                return super.create(driver)
                            }
                        },
                        passwordProvider = { context.getDatabasePassword(databaseName = "Accounts_v2") }
                    )
                },
                gt4.Singleton
            )
        )
    )

    // Initializer of the AccountManager deleting the databases of removed accounts
    val accountManagerQualifier = q49(AccountManager::class)
    val initializer: ch7.() -> (AccountManager) -> Unit = {
        { manager ->
            val application = a<Application>(null, Application::class, null)
            manager.addOnAccountStateChangedListener { accountEntry, _, current ->
                if (current == AccountState.Removed) {
                    // Uses the same derived name the per-user driver opens, so the file removed
                    // here is that account's database.
                    application.deleteDatabase(accountEntry.databaseName)
                }
            }
        }
    }
    // getAndIncrement gives every registration its own id, so this initializer's qualifier cannot
    // collide with another provider's qualifier.
    val providerId = nextProviderId.getAndIncrement()
    val providerQualifier = wrap(
        fx0.c(un4.a(Function1::class) + "->" + un4.a(Unit::class) + "@" + providerId),
        accountManagerQualifier
    )
    a(te3(kh0(hh7.e, Function1::class, providerQualifier, { initializer(this) }, gt4.Factory)))
    val providerFactory = vz7(
        kh0(
            hh7.e,
            sb6::class,
            providerQualifier,
            {
                // This key has to match the one the AccountManager initializers are collected
                // under, or the provider joins a different multibinding.
                val multibinding = a<MultiBinding<(AccountManager) -> Unit, Unit>>(
                    null,
                    MultiBinding::class,
                    wrap(fx0.c(un4.a(Function1::class) + "->" + un4.a(Unit::class)), accountManagerQualifier)
                )
                val provider = a<(AccountManager) -> Unit>(null, Function1::class, providerQualifier)
                multibinding.addProvider(providerQualifier)
                sb6(provider, Unit)
            },
            gt4.Singleton
        )
    )
    a(providerFactory)
    b.add(providerFactory)

    // The driver is scoped to the account session, so each signed-in account opens its own
    // database file.
    c(AccountSession) {
        this.b.a(
            kh7(
                kh0(
                    this.a,
                    u88::class,
                    fx0.c("User"),
                    {
                        val entry = a<PasswordsAccountEntry>(null, PasswordsAccountEntry::class, null)
                        val manager = a<AccountManager>(null, AccountManager::class, null)
                        val application = a<Application>(null, Application::class, null)
                        val schema = a<w88>(null, w88::class, fx0.c("User"))
                        val databaseName = entry.databaseName
                        // Only the keys of the collected create and migrate actions are passed on
                        // to the composite schema.
                        val createActions = a<MultiBinding<SqlSchemaCreateAction, Unit>>(
                            null,
                            MultiBinding::class,
                            wrap(
                                fx0.c(un4.a(SqlSchemaCreateAction::class) + "->" + un4.a(Unit::class)),
                                fx0.c("User")
                            )
                        ).elements().keys
                        val migrateActions = a<MultiBinding<SqlSchemaMigrateAction, Unit>>(
                            null,
                            MultiBinding::class,
                            wrap(
                                fx0.c(un4.a(SqlSchemaMigrateAction::class) + "->" + un4.a(Unit::class)),
                                fx0.c("User")
                            )
                        ).elements().keys
                        val driver = SqlDriver(
                            context = application,
                            databaseName = databaseName,
                            schema = CompositeSqlSchema(
                                delegate = schema,
                                createActions = createActions,
                                migrateActions = migrateActions,
                            ),
                            passwordProvider = {
                                cr0.h(zs2.a) { manager.getDatabaseKey(entry) }
                            }
                        )
                        // Closes the driver together with the session
                        a<Disposable>(null, Disposable::class, null).plusAssign { driver.close() }
                        // The close action is registered before the driver is handed out, so it is
                        // closed along with the session.
                        driver
                    },
                    gt4.Scoped
                )
            )
        )
    }
}

/**
 * For example, locationId 1 and id 42 give "1-42-Data"; creation and deletion on removal both
 * depend on this format.
 */
private val PasswordsAccountEntry.databaseName
    get() = "${locationId}-${id}-Data"
