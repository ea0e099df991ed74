/*
 * Wraps a SqlSchema so that extra create and migrate actions run on the same driver right after
 * the wrapped schema's own create or migrate, while the reported version stays that of the wrapped
 * schema.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

internal class CompositeSqlSchema(
    delegate: SqlSchema<QueryResult.Value<Unit>>,
    private val sqlSchemaCreateActions: Collection<SqlSchemaCreateAction>,
    private val sqlSchemaMigrateActions: Collection<SqlSchemaMigrateAction>,
) : ForwardingSqlSchema(delegate) {

    override val version: Long = delegate.version

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        // The wrapped schema runs first, so its tables exist before any create action; the actions
        // then run in the collection's iteration order.
        super.create(driver)
        sqlSchemaCreateActions.forEach { createAction -> createAction(driver) }
        return QueryResult.Unit
    }

    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
        super.migrate(driver, oldVersion, newVersion, *callbacks)
        sqlSchemaMigrateActions.forEach { migrateAction -> migrateAction(driver, oldVersion, newVersion) }
        return QueryResult.Unit
    }
}
