/*
 * Passes schema version, creation and migration straight to a wrapped SQLDelight schema;
 * subclasses override only the members they need to change and leave the rest forwarded.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

abstract class ForwardingSqlSchema(val delegate: SqlSchema<QueryResult.Value<Unit>>) :
    SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
        get() = delegate.version

    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
        // The spread operator passes the callbacks on as separate vararg arguments, so each one
        // still runs after its version step.
        return delegate.migrate(driver, oldVersion, newVersion, *callbacks)
    }

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        return delegate.create(driver)
    }
}
